// Stand-in for the AndroidX edge-to-edge implementation on API 28: also lays content into the
// display cutout.
package androidx.activity;

import android.view.Window;
import android.view.WindowManager;

public class EdgeToEdgeApi28 extends EdgeToEdgeApi26 {
  @Override
  public void adjustLayoutInDisplayCutoutMode(final Window window) {
    window.getAttributes().layoutInDisplayCutoutMode =
        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
  }
}
