// Stand-in for the AndroidX permission request helper.
package p;

import android.app.Activity;

public final class a_2 {
  public static void b(final Activity activity, final String[] permissions, final int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
