// Stand-in for the AndroidX system bar style: the scrim in light and dark mode.
package androidx.activity;

import kotlin.jvm.functions.Function1;

public final class SystemBarStyle {
  public final int lightScrim;
  public final int darkScrim;
  public final Function1 detectDarkMode;

  public SystemBarStyle(final int lightScrim, final int darkScrim, final Function1 detectDarkMode) {
    this.lightScrim = lightScrim;
    this.darkScrim = darkScrim;
    this.detectDarkMode = detectDarkMode;
  }

  public final int scrim(final boolean dark) {
    return dark ? darkScrim : lightScrim;
  }
}
