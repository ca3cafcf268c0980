/*
 * Posts each command to a Handler on the main looper, so commands run later, in the order they
 * were posted, on the UI thread.
 */
package app.startup;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each command on the main looper.
 */
public final class MainThreadExecutor implements Executor {
  public final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public final void execute(final Runnable command) {
    handler.post(command);
  }
}
