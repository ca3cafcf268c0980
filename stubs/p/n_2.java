// Stand-in for the AndroidX helpers around the framework's AudioAttributes builder.
package p;

import android.media.AudioAttributes;

public final class n_2 {
  public static AudioAttributes.Builder b() {
    return new AudioAttributes.Builder();
  }

  public static AudioAttributes.Builder c(final AudioAttributes.Builder builder, final int contentType) {
    return builder.setContentType(contentType);
  }

  public static AudioAttributes.Builder e(final AudioAttributes.Builder builder, final int usage) {
    return builder.setUsage(usage);
  }

  public static AudioAttributes a(final AudioAttributes.Builder builder) {
    return builder.build();
  }
}
