// Stand-in for the AndroidX system bar style: the scrim in light and dark mode.
package androidx.activity;

import G1.l_2;

public final class H {
  public final int lightScrim;
  public final int darkScrim;
  public final l_2 detectDarkMode;

  public H(final int lightScrim, final int darkScrim, final l_2 detectDarkMode) {
    this.lightScrim = lightScrim;
    this.darkScrim = darkScrim;
    this.detectDarkMode = detectDarkMode;
  }

  public final int scrim(final boolean dark) {
    return dark ? darkScrim : lightScrim;
  }
}
