// Stand-in for the AndroidX activity base class, under the short name the release build gave it.
package f;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import H1.BackPressDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class i_2 extends Activity {
  /** Called with the activity before its onCreate runs. */
  public interface ContextListener {
    void a(Context context);
  }

  /** Holds the saved-state registry in its field c. */
  public static final class SavedStateController {
    public final X.d c = new X.d();
  }

  public final SavedStateController m = new SavedStateController();
  public final List<ContextListener> contextListeners = new ArrayList<>();
  public final BackPressDispatcher backPressDispatcher = new BackPressDispatcher(() -> super.onBackPressed());

  public final void h(final ContextListener listener) {
    contextListeners.add(listener);
  }

  public final BackPressDispatcher i() {
    return backPressDispatcher;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    for (ContextListener listener : contextListeners) {
      listener.a(this);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    for (Map.Entry<String, X.d.Provider> entry : m.c.providers.entrySet()) {
      outState.putBundle(entry.getKey(), entry.getValue().a());
    }
  }

  @Override
  public void onBackPressed() {
    backPressDispatcher.a();
  }
}
