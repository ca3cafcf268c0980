// Stand-in for the AndroidX edge-to-edge implementation on API 30 and later: the window no longer
// fits the bars, and the insets controller sets the bar icons.
package androidx.activity;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

public final class EdgeToEdgeApi30 extends EdgeToEdgeApi29 {
  @Override
  public final void layOut(final Window window, final View view, final boolean statusDark, final boolean navDark) {
    window.setDecorFitsSystemWindows(false);
    final int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
    final int appearance = (statusDark ? 0 : WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        | (navDark ? 0 : WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    window.getInsetsController().setSystemBarsAppearance(appearance, light);
  }

  @Override
  public final void adjustLayoutInDisplayCutoutMode(final Window window) {
    window.getAttributes().layoutInDisplayCutoutMode =
        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
  }
}
