/*
 * Links one SimpleTask to the next: SimpleTask calls onComplete when it flushes, the listener
 * hands the continuation to its executor, and the value the continuation returns completes
 * resultTask, which in turn flushes that task's own listeners.
 */
package app.tasks;

import app.support.TopicContinuation;

import java.util.concurrent.Executor;

/**
 * Runs a continuation on its executor once the task it listens to is complete, and completes its
 * own result task with what the continuation returns.
 */
public final class ContinuationListener {
  public final Executor executor;
  public final TopicContinuation continuation;
  public final SimpleTask resultTask;

  public ContinuationListener(final Executor executor, final TopicContinuation continuation, final SimpleTask resultTask) {
    this.executor = executor;
    this.continuation = continuation;
    this.resultTask = resultTask;
  }

  public final void onComplete(final SimpleTask task) {
    // With the main-thread executor the continuation runs on a later looper turn, outside the lock
    // that flushListeners holds while it calls onComplete.
    executor.execute(() -> resultTask.setResult(continuation.then(task)));
  }
}
