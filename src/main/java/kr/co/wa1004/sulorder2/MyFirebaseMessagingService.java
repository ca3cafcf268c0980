/*
 * Receives FCM messages and token refreshes. A message produces a notification only when it
 * carries a notification payload, with or without data; a data-only message is just logged.
 * showNotification builds a notification whose tap opens MainActivity with the title, body and
 * optional link as extras. onNewToken stores the new token under TOKEN. When an activity has been
 * recorded in PhoneNumberHelper and a LOGIN_ID is stored, it also reports the token to the server.
 */
package kr.co.wa1004.sulorder2;

import app.util.AppLog;

import app.session.PhoneNumberHelper;
import app.session.PreferenceStore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;


import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "SULORDER2";

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (!remoteMessage.getData().isEmpty())
        {
            Log.d(TAG, "Message data payload: " +  remoteMessage.getData());
            // Both branches require getNotification() to be non-null, because showNotification
            // reads the title and body from it.
            if (remoteMessage.getNotification() != null){
                AppLog.log("MyFirebaseMessagingService, onMessageReceived, Message Notification Title : " + remoteMessage.getNotification().getTitle());
                AppLog.log("MyFirebaseMessagingService, onMessageReceived, Message Notification Body : " + remoteMessage.getNotification().getBody());
                showNotification(remoteMessage);
            }
        }
        // Else check if message contains a notification payload alone.
        else if (remoteMessage.getNotification() != null){
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            AppLog.log("MyFirebaseMessagingService, onMessageReceived, Message Notification Title : " + remoteMessage.getNotification().getTitle());
            AppLog.log("MyFirebaseMessagingService, onMessageReceived, Message Notification Body : " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage);
        }
    }

    @Override
    public final void onNewToken(String refreshedTokenBySystem)
    {

        Log.d(TAG, "Refreshed token received");

        AppLog.log("MyFirebaseMessagingService, sendRegistrationToServer, ----------------------START");

        // 토큰을 어디라도 저장하도록 한다.
        PreferenceStore.putPreference("TOKEN", refreshedTokenBySystem);
        Log.d(TAG, "TOKEN saved");

        OkHttpClient client = new OkHttpClient();

        // LOGIN_ID is read only after some activity has registered itself in PhoneNumberHelper;
        // otherwise the id is empty and nothing is sent.
        String loginId_str = PhoneNumberHelper.activity!=null ? PreferenceStore.getPreference("LOGIN_ID") : "";
        if(loginId_str!=null && loginId_str.length()>0){

            // Token and id are URL-encoded into the GET query, so characters such as & or = in
            // either value cannot split the query.
            String url = "https://www.app-server.example:4053/sulOrder/api/pushSetToken.do?token="
                    + Uri.encode(refreshedTokenBySystem) + "&id=" + Uri.encode(loginId_str);

            Request.Builder request_builder = new Request.Builder();
            request_builder.url(url);
            Request request = request_builder.build();

            try {
                // execute() blocks the calling thread until the response arrives. An IOException
                // is logged and the token stays saved locally, with no retry here.
                AppLog.log(client.newCall(request).execute().body().string());

                AppLog.log("MyFirebaseMessagingService, sendRegistrationToServer, ----------------------END");

            } catch (IOException e) {
                e.printStackTrace();

                AppLog.log("MyFirebaseMessagingService, sendRegistrationToServer, ----------------------FAIL");

            }
        }


    }

    public final void showNotification(RemoteMessage remoteMessage){
        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();
        // The link is optional: it is null when the data payload has no link key.
        String link = remoteMessage.getData().getOrDefault("link", null);

        PendingIntent pi;
        // pendingIntent flag
        // S 이상에서는 mutability flag를 명시해야 함
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE :   PendingIntent.FLAG_ONE_SHOT;

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("body",body);
        intent.putExtra("link",link);

        // NEW_TASK is needed to start an activity from a service. SINGLE_TOP reuses MainActivity
        // when it is already on top instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a single tap uses it up.
        pi = PendingIntent.getActivity(this, 0, intent,
                flag);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "fcm_default_channel");
        // Icon, title, text and content intent are written straight into the builder's fields, and
        // sound, stream and audio attributes onto its Notification object, rather than through
        // setter calls.
        notificationBuilder.mNotification.icon = R.mipmap.ic_launcher;
        notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
        notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(body);
        notificationBuilder.setAutoCancel(true);

        Notification notification = notificationBuilder.mNotification;
        notification.sound = defaultSoundUri;
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

        notificationBuilder.mContentIntent = pi;

        // OREO API 26 이상에서는 채널 필요
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "fcm_default_channel";
        String channelName = "Default Notification Channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // The channel id matches the one given to the builder. Creating a channel that already
        // exists does not add a second one, so this can run for every message.
        notificationManager.createNotificationChannel(channel);

        // The fixed id 0 makes each new notification replace the one still shown instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
    
}
