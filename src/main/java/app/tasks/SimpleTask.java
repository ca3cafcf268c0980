/*
 * setResult stores the value, marks the task complete and flushes, so each waiting
 * ContinuationListener is called once and then dropped from the list.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that completes once with a result. Listeners added to it are handed the result when the
 * task is complete and flushed.
 */
public final class SimpleTask {
  public final List<ContinuationListener> listeners = new ArrayList<>();
  public boolean complete;
  public Object result;

  /**
   * A second setResult overwrites result, and only listeners added since the last flush are
   * called.
   */
  public final synchronized void setResult(final Object result) {
    this.result = result;
    this.complete = true;
    flushListeners();
  }

  public final synchronized void flushListeners() {
    // Before completion a flush does nothing, and listeners stay queued until setResult.
    if (!complete) {
      return;
    }
    for (ContinuationListener listener : listeners) {
      listener.onComplete(this);
    }
    listeners.clear();
  }
}
