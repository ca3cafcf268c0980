// Stand-in for the AndroidX edge-to-edge default: tells from Resources whether night mode is on.
package androidx.activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class DefaultDarkModeDetector implements Function1 {
  public static final DefaultDarkModeDetector INSTANCE = new DefaultDarkModeDetector();

  @Override
  public final Object invoke(final Object resources) {
    return (((Resources) resources).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
        == Configuration.UI_MODE_NIGHT_YES;
  }
}
