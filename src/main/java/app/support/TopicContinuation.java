/*
 * Chained after a task whose result is a TopicsSubscriber: then reads that result and returns the
 * subscribe or unsubscribe call for the stored topic, which becomes the next task's result.
 */
package app.support;

import app.tasks.SimpleTask;

import com.google.firebase.messaging.TopicsSubscriber;

/**
 * Runs on the topic subscriber that the task holds. Kind 0 subscribes to the topic, kind 1
 * unsubscribes from it.
 */
public final class TopicContinuation {
  public final int kind;
  public final String topic;

  public TopicContinuation(final int kind, final String topic) {
    this.kind = kind;
    this.topic = topic;
  }

  public final Object then(final SimpleTask task) {
    final TopicsSubscriber subscriber = (TopicsSubscriber) task.result;
    switch (kind) {
      case 0:
        return subscriber.subscribe(topic);
      // Every kind other than 0 unsubscribes, not only kind 1.
      default:
        return subscriber.unsubscribe(topic);
    }
  }
}
