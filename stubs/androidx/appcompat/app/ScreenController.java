// Stand-in for an AndroidX dialog controller: the handler its button clicks go to, and a payload.
package androidx.appcompat.app;

import android.os.Handler;

public final class ScreenController {
  public Handler handler;
  public Object payload;
}
