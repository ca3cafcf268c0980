// Stand-in for the AndroidX permission check helper.
package q;

import android.content.Context;

public final class f_2 {
  public static int a(final Context context, final String permission) {
    return context.checkSelfPermission(permission);
  }
}
