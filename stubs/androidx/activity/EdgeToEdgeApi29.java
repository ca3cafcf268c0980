// Stand-in for the AndroidX edge-to-edge implementation on API 29: the system adds no contrast
// scrim of its own over the bars.
package androidx.activity;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeApi29 extends EdgeToEdgeApi28 {
  @Override
  public void setUp(final SystemBarStyle status, final SystemBarStyle navigation, final Window window, final View view, final boolean statusDark, final boolean navDark) {
    super.setUp(status, navigation, window, view, statusDark, navDark);
    window.setStatusBarContrastEnforced(false);
    window.setNavigationBarContrastEnforced(false);
  }
}
