/*
 * Holds one shared main-thread executor, created when the class is loaded.
 */
package app.tasks;

import app.startup.MainThreadExecutor;

/**
 * The executors the task chains run their continuations on.
 */
public final class TaskExecutorHolder {
  public static final MainThreadExecutor mainThread = new MainThreadExecutor();
}
