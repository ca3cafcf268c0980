// Stand-in for the AndroidX back dispatcher: the last enabled callback handles back, else the
// activity's own back runs.
package androidx.activity;

import app.listeners.BackPressCallback;

import java.util.ArrayList;
import java.util.List;

public final class OnBackPressedDispatcher {
  public final Runnable fallback;
  public final List<BackPressCallback> callbacks = new ArrayList<>();

  public OnBackPressedDispatcher(final Runnable fallback) {
    this.fallback = fallback;
  }

  public final void addCallback(final BackPressCallback callback) {
    callbacks.add(callback);
    callback.dispatcher = this;
  }

  public final void onBackPressed() {
    for (int i = callbacks.size() - 1; i >= 0; i--) {
      if (callbacks.get(i).enabled) {
        callbacks.get(i).handleOnBackPressed();
        return;
      }
    }
    fallback.run();
  }
}
