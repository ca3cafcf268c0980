// Stand-in for the AndroidX edge-to-edge implementation on API 29: the system adds no contrast
// scrim of its own over the bars.
package androidx.activity;

import android.view.View;
import android.view.Window;

public class t_2 extends s_2 {
  @Override
  public void b(final H status, final H navigation, final Window window, final View view, final boolean statusDark, final boolean navDark) {
    super.b(status, navigation, window, view, statusDark, navDark);
    window.setStatusBarContrastEnforced(false);
    window.setNavigationBarContrastEnforced(false);
  }
}
