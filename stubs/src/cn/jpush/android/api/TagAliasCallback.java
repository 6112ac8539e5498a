/*
 * Stand-in for the JPush SDK's TagAliasCallback: told the outcome of setting an alias or tags
 * (code 0: set).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
