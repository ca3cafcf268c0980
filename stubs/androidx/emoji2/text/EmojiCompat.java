// Stand-in for the AndroidX emoji support: sInstance is the instance, null until configured; load()
// starts loading.
package androidx.emoji2.text;

public final class EmojiCompat {
  public static volatile EmojiCompat sInstance;
  public boolean loading;

  public static EmojiCompat get() {
    if (sInstance == null) {
      throw new IllegalStateException("Emoji support is not configured");
    }
    return sInstance;
  }

  public final void load() {
    loading = true;
  }
}
