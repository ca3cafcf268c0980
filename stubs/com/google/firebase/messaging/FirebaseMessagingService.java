// Stand-in for the push messaging service base: turns the intents it is started with into a new
// token (action NEW_TOKEN, extra "token") or a message (any other intent, its extras).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
  public static final String NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

  public abstract void onMessageReceived(RemoteMessage message);

  public abstract void onNewToken(String token);

  @Override
  public IBinder onBind(final Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    // Calls the handler at once on this thread; Firebase runs it on a background worker thread.
    if (NEW_TOKEN.equals(intent.getAction())) {
      onNewToken(intent.getStringExtra("token"));
    } else {
      onMessageReceived(new RemoteMessage(intent.getExtras()));
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }
}
