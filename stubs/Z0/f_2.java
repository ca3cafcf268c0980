// Stand-in for a library type that the app only holds.
package Z0;

public final class f_2 {
  public final int kind;

  public f_2(final int kind) {
    this.kind = kind;
  }
}
