// Stand-in for the push messaging client. The push server cannot be reached: what it would hold,
// the token and the subscribed topics, is kept in this stand-in's own preferences.
package com.google.firebase.messaging;

import android.content.Context;

import app.tasks.SimpleTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
  public static final String PREFS = "messaging_stand_in";
  public static FirebaseMessaging instance;

  public final Context context;
  public final ExecutorService initExecutor = Executors.newSingleThreadExecutor(runnable -> {
    final Thread thread = new Thread(runnable, "messaging");
    thread.setDaemon(true);
    return thread;
  });
  /** Complete from the start; its result is the topic subscriber. */
  public final SimpleTask topicsSubscriberTask = new SimpleTask();

  public FirebaseMessaging(final Context context) {
    this.context = context;
    topicsSubscriberTask.setResult(new TopicsSubscriber(context));
  }

  public static synchronized FirebaseMessaging getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Messaging is not set up for this process");
    }
    return instance;
  }
}
