/*
 * Enum with two values, Wrap and Expand, in that order.
 */
package app.ui.layout;

public enum WrapMode {
    Wrap,
    Expand
}
