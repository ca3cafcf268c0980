// Stand-in for the push client's runnables. Kind 8 fetches the token into a completion source: the
// token is made once and kept; a new one is delivered to the app's messaging service, found from
// the manifest by its action.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.UUID;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class MessagingRunnable implements Runnable {
  public final int kind;
  public final Object first;
  public final Object second;

  public MessagingRunnable(final int kind, final Object first, final Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 8:
        final Context context = ((FirebaseMessaging) first).context;
        final SharedPreferences prefs = context.getSharedPreferences(FirebaseMessaging.PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
          token = UUID.randomUUID().toString().replace("-", "");
          prefs.edit().putString("token", token).commit();
          final Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
          final ResolveInfo service = context.getPackageManager().resolveService(query, 0);
          context.startService(new Intent(FirebaseMessagingService.NEW_TOKEN)
              .setClassName(service.serviceInfo.packageName, service.serviceInfo.name)
              .putExtra("token", token));
        }
        ((TaskCompletionSource) second).setResult(token);
        return;
      default:
        throw new UnsupportedOperationException("kind " + kind);
    }
  }
}
