// Stand-in for the AndroidX edge-to-edge implementation below API 28: content behind the bars,
// scrim colours, and light or dark bar icons through the decor view's flags.
package androidx.activity;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeApi26 {
  public void setUp(final SystemBarStyle status, final SystemBarStyle navigation, final Window window, final View view, final boolean statusDark, final boolean navDark) {
    window.setStatusBarColor(status.scrim(statusDark));
    window.setNavigationBarColor(navigation.scrim(navDark));
    layOut(window, view, statusDark, navDark);
  }

  /** Draws content behind the bars and picks light or dark bar icons. */
  public void layOut(final Window window, final View view, final boolean statusDark, final boolean navDark) {
    int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    if (!statusDark) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    if (!navDark) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
    }
    view.setSystemUiVisibility(flags);
  }

  public void adjustLayoutInDisplayCutoutMode(final Window window) {
  }
}
