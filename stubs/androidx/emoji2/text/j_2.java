// Stand-in for the AndroidX emoji support: k is the instance, null until configured; c() starts
// loading.
package androidx.emoji2.text;

public final class j_2 {
  public static volatile j_2 k;
  public boolean loading;

  public static j_2 a() {
    if (k == null) {
      throw new IllegalStateException("Emoji support is not configured");
    }
    return k;
  }

  public final void c() {
    loading = true;
  }
}
