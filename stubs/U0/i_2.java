// Stand-in for a library type that the app only holds.
package U0;

public final class i_2 {
  public final int kind;

  public i_2(final int kind) {
    this.kind = kind;
  }
}
