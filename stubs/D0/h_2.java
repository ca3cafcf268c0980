// Stand-in for the AndroidX tracing check: whether the framework's tracing is on.
package D0;

import android.os.Trace;

public final class h_2 {
  public static boolean g() {
    return Trace.isEnabled();
  }
}
