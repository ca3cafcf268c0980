// Stand-in for the push message's notification part: title a and body b.
package r1;

public final class s_2 {
  public final String a;
  public final String b;

  public s_2(final String title, final String body) {
    this.a = title;
    this.b = body;
  }
}
