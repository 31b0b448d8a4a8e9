/*
 * Three choices of list layout: vertical list, horizontal list or grid.
 */
package app.data;

public enum LayoutManagerType {
    LINEAR_VERTICAL,
    LINEAR_HORIZONTAL ,
    GRID
}
