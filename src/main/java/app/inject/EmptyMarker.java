/*
 * Declares a final class with no members that implements i1.b_2.
 */
package app.inject;

public final class EmptyMarker implements i1.b_2 {
}
