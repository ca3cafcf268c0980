// Stand-in for the push client's topic subscriber: records the subscribed topics in the stand-in's
// preferences, as the server would hold them.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class TopicsSubscriber {
  public final SharedPreferences prefs;

  public TopicsSubscriber(final Context context) {
    this.prefs = context.getSharedPreferences(FirebaseMessaging.PREFS, Context.MODE_PRIVATE);
  }

  public final Boolean subscribe(final String topic) {
    return update(topic, true);
  }

  public final Boolean unsubscribe(final String topic) {
    return update(topic, false);
  }

  private synchronized Boolean update(final String topic, final boolean subscribe) {
    final Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
    final boolean changed = subscribe ? topics.add(topic) : topics.remove(topic);
    prefs.edit().putStringSet("topics", topics).commit();
    return changed;
  }
}
