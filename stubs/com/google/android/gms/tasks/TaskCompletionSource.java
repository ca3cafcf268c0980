// Stand-in for the library's task completion source.
package com.google.android.gms.tasks;

import app.tasks.SimpleTask;

public final class TaskCompletionSource {
  public final SimpleTask task = new SimpleTask();

  public final void setResult(final Object result) {
    task.setResult(result);
  }
}
