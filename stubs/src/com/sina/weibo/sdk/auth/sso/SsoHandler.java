/*
 * Stand-in for the Weibo SDK's SsoHandler (single sign-on through the Weibo app). The callers only
 * declare a field of this type; there is no Weibo app here.
 */
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
