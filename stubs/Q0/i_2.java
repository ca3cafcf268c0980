// Stand-in for the library's task completion source.
package Q0;

import app.tasks.SimpleTask;

public final class i_2 {
  public final SimpleTask task = new SimpleTask();

  public final void setResult(final Object result) {
    task.setResult(result);
  }
}
