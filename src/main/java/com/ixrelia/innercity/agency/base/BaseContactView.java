/*
 * Declares an empty interface with no methods.
 */
package com.ixrelia.innercity.agency.base;

public interface BaseContactView {
}
