// Stand-in for the push message, read from the extras of the intent that delivers it: the
// notification's title and body under the gcm.notification. keys, the data under the other keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
  /** The message's notification part. */
  public static final class Notification {
    public final String title;
    public final String body;

    public Notification(final String title, final String body) {
      this.title = title;
      this.body = body;
    }

    public final String getTitle() {
      return title;
    }

    public final String getBody() {
      return body;
    }
  }

  public final Bundle bundle;
  public Map<String, String> data;

  public RemoteMessage(final Bundle extras) {
    this.bundle = extras;
  }

  public final String getFrom() {
    return bundle.getString("from");
  }

  public final Map<String, String> getData() {
    if (data == null) {
      data = new HashMap<>();
      for (String key : bundle.keySet()) {
        final Object value = bundle.get(key);
        // Unlike the Firebase class, which also leaves the message_type and collapse_key keys out
        // of the data map, this stub keeps them.
        if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.") && !key.equals("from")) {
          data.put(key, (String) value);
        }
      }
    }
    return data;
  }

  public final Notification getNotification() {
    final String title = bundle.getString("gcm.notification.title");
    final String body = bundle.getString("gcm.notification.body");
    return title == null && body == null ? null : new Notification(title, body);
  }
}
