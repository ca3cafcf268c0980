// Stand-in for the AndroidX notification builder: collects the fields and builds a framework
// Notification on the given channel.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {
  /** The notification builder. */
  public static final class Builder {
    public static final int MAX_TEXT_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification mNotification = new Notification();
    public CharSequence mContentTitle;
    public CharSequence mContentText;
    public PendingIntent mContentIntent;

    public Builder(final Context context, final String channelId) {
      this.context = context;
      this.channelId = channelId;
      mNotification.when = System.currentTimeMillis();
    }

    public static CharSequence limitCharSequenceLength(final CharSequence text) {
      return text == null || text.length() <= MAX_TEXT_LENGTH ? text : text.subSequence(0, MAX_TEXT_LENGTH);
    }

    public final void setAutoCancel(final boolean autoCancel) {
      mNotification.flags = autoCancel ? mNotification.flags | Notification.FLAG_AUTO_CANCEL : mNotification.flags & ~Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * Copies only the time, small icon, title, text, content intent, auto-cancel and sound fields;
     * AndroidX's build also carries priority, style, extras, actions and the rest.
     */
    public final Notification build() {
      final Notification notification = new Notification.Builder(context, channelId)
          .setWhen(mNotification.when)
          .setSmallIcon(mNotification.icon)
          .setContentTitle(mContentTitle)
          .setContentText(mContentText)
          .setContentIntent(mContentIntent)
          .setAutoCancel((mNotification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
          .build();
      notification.sound = mNotification.sound;
      notification.audioStreamType = mNotification.audioStreamType;
      notification.audioAttributes = mNotification.audioAttributes;
      return notification;
    }
  }
}
