// Stand-in for the AndroidX tracing check: whether the framework's tracing is on.
package androidx.tracing;

public final class Trace {
  public static boolean isEnabled() {
    return android.os.Trace.isEnabled();
  }
}
