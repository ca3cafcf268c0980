// Stand-in for the AndroidX notification builder: collects the fields and builds a framework
// Notification on the given channel.
package p;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class o_2 {
  public static final int MAX_TEXT_LENGTH = 5 * 1024;

  public final Context context;
  public final String channelId;
  public final Notification s = new Notification();
  public CharSequence e;
  public CharSequence f;
  public PendingIntent g;

  public o_2(final Context context, final String channelId) {
    this.context = context;
    this.channelId = channelId;
    s.when = System.currentTimeMillis();
  }

  public static CharSequence b(final CharSequence text) {
    return text == null || text.length() <= MAX_TEXT_LENGTH ? text : text.subSequence(0, MAX_TEXT_LENGTH);
  }

  public final void c(final boolean autoCancel) {
    s.flags = autoCancel ? s.flags | Notification.FLAG_AUTO_CANCEL : s.flags & ~Notification.FLAG_AUTO_CANCEL;
  }

  public final Notification a() {
    final Notification notification = new Notification.Builder(context, channelId)
        .setWhen(s.when)
        .setSmallIcon(s.icon)
        .setContentTitle(e)
        .setContentText(f)
        .setContentIntent(g)
        .setAutoCancel((s.flags & Notification.FLAG_AUTO_CANCEL) != 0)
        .build();
    notification.sound = s.sound;
    notification.audioStreamType = s.audioStreamType;
    notification.audioAttributes = s.audioAttributes;
    return notification;
  }
}
