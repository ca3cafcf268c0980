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
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;


import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;

import m.k_2;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import p.n_2;
import p.o_2;

import r1.r_2;
import r1.s_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "SULORDER2";

    @Override
    public final void c(r_2 remoteMessage)
    {
        Log.d(TAG, "From: " + remoteMessage.j.getString("from"));

        // Check if message contains a data payload.
        if (!((k_2)remoteMessage.a()).isEmpty())
        {
            Log.d(TAG, "Message data payload: " +  remoteMessage.a());
            if (remoteMessage.b() != null){
                AppLog.log("MyFirebaseMessagingService, onMessageReceived, Message Notification Title : " + remoteMessage.b().a);
                AppLog.log("MyFirebaseMessagingService, onMessageReceived, Message Notification Body : " + remoteMessage.b().b);
                showNotification(remoteMessage);
            }
        }
        // Else check if message contains a notification payload alone.
        else if (remoteMessage.b() != null){
            Log.d(TAG, "Message Notification Body: " + remoteMessage.b().b);
            AppLog.log("MyFirebaseMessagingService, onMessageReceived, Message Notification Title : " + remoteMessage.b().a);
            AppLog.log("MyFirebaseMessagingService, onMessageReceived, Message Notification Body : " + remoteMessage.b().b);
            showNotification(remoteMessage);
        }
    }

    @Override
    public final void d(String refreshedTokenBySystem)
    {

        Log.d(TAG, "Refreshed token received");

        AppLog.log("MyFirebaseMessagingService, sendRegistrationToServer, ----------------------START");

        // 토큰을 어디라도 저장하도록 한다.
        PreferenceStore.putPreference("TOKEN", refreshedTokenBySystem);
        Log.d(TAG, "TOKEN saved");

        OkHttpClient client = new OkHttpClient();

        String loginId_str = PhoneNumberHelper.activity!=null ? PreferenceStore.getPreference("LOGIN_ID") : "";
        if(loginId_str!=null && loginId_str.length()>0){

            String url = "https://www.app-server.example:4053/sulOrder/api/pushSetToken.do?token="
                    + Uri.encode(refreshedTokenBySystem) + "&id=" + Uri.encode(loginId_str);

            Request.Builder request_builder = new Request.Builder();
            request_builder.url(url);
            Request request = request_builder.build();

            try {
                AppLog.log(client.newCall(request).execute().body().string());

                AppLog.log("MyFirebaseMessagingService, sendRegistrationToServer, ----------------------END");

            } catch (IOException e) {
                e.printStackTrace();

                AppLog.log("MyFirebaseMessagingService, sendRegistrationToServer, ----------------------FAIL");

            }
        }


    }

    public final void showNotification(r_2 remoteMessage){
        String title = (String)remoteMessage.b().a;
        String body = (String)remoteMessage.b().b;
        String link = (String) ((k_2)remoteMessage.a()).getOrDefault("link", null);

        PendingIntent pi;
        // pendingIntent flag
        // S 이상에서는 mutability flag를 명시해야 함
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE :   PendingIntent.FLAG_ONE_SHOT;

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("body",body);
        intent.putExtra("link",link);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        pi = PendingIntent.getActivity(this, 0, intent,
                flag);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        o_2 notificationBuilder = new o_2(this, "fcm_default_channel");
        notificationBuilder.s.icon = 2131492864;
        notificationBuilder.e = o_2.b(title);
        notificationBuilder.f = o_2.b(body);
        notificationBuilder.c(true);

        Notification notification = notificationBuilder.s;
        notification.sound = defaultSoundUri;
        notification.audioStreamType = -1;
        notification.audioAttributes = n_2.a(n_2.e(n_2.c(n_2.b(), 4), 5));

        notificationBuilder.g = pi;

        // OREO API 26 이상에서는 채널 필요
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "fcm_default_channel";
        String channelName = "Default Notification Channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.a());
    }
    
}
