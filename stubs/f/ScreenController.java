// Stand-in for an AndroidX dialog controller: a button, the handler its clicks go to, and a payload.
package f;

import android.os.Handler;
import android.widget.Button;

public final class ScreenController {
  public Button button;
  public Handler handler;
  public Object payload;
}
