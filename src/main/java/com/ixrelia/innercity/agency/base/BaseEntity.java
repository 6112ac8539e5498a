/*
 * Declares an empty class with no fields or methods.
 */
package com.ixrelia.innercity.agency.base;

public class BaseEntity {
}
