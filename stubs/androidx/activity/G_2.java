// Stand-in for the AndroidX edge-to-edge default: tells from Resources whether night mode is on.
package androidx.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import G1.l_2;

public final class G_2 {
  public static final l_2 k = resources -> (((Resources) resources).getConfiguration().uiMode
      & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
}
