// Stand-in for the push client's set-up call: makes the messaging client for the application.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseApp {
  /**
   * Returns void; Firebase's returns the FirebaseApp.
   */
  public static synchronized void initializeApp(final Context context) {
    final Context app = context.getApplicationContext();
    if (FirebaseMessaging.instance == null || FirebaseMessaging.instance.context != app) {
      FirebaseMessaging.instance = new FirebaseMessaging(app);
    }
  }
}
