/*
 * Declares AbstractListAdapter, a class with no fields or methods.
 */
package Data.ui;

public class AbstractListAdapter{
}
