/*
 * Robolectric checks of the push path: a new token is stored and uploaded with the login id, a
 * message becomes a notification that opens MainActivity, alarm flags add and remove topics, and
 * setting the login id subscribes, uploads the token and loads a waiting link. Each test gets a
 * new MockWebServer before it and stops it after. Work queued on the messaging executor or the
 * main looper is drained before the checks that depend on it.
 */
package kr.co.wa1004.sulorder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.listeners.WebAppInterface;
import app.session.PhoneNumberHelper;
import app.session.PreferenceStore;
import app.util.AppLog;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private MockWebServer server;

  @Before
  public void startServer() throws Exception {
    server = AppRunner.server();
  }

  @After
  public void stopServer() throws Exception {
    AppRunner.stop(server);
  }

  private static Set<String> subscribedTopics() {
    return RuntimeEnvironment.getApplication().getSharedPreferences(FirebaseMessaging.PREFS, Context.MODE_PRIVATE)
        .getStringSet("topics", Set.of());
  }

  @Test
  public void newTokenIsStoredAndSentWithLoginId() throws Exception {
    AppRunner.intro(null);
    // The executor runs tasks one at a time in submit order, so waiting on this empty task lets
    // all earlier queued work finish first, including any service start it makes.
    FirebaseMessaging.getInstance().initExecutor.submit(() -> { }).get();
    // Robolectric records started services without running them; this one is the NEW_TOKEN
    // delivery, carrying the token extra.
    final Intent delivery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    final String token = delivery.getStringExtra("token");
    // Stored before the service runs, so the upload carries it: "user 1" goes out encoded as
    // id=user%201.
    PreferenceStore.putPreference("LOGIN_ID", "user 1");

    Robolectric.buildService(MyFirebaseMessagingService.class, delivery).create().startCommand(0, 1);

    assertEquals(token, PreferenceStore.getPreference("TOKEN"));
    // takeRequest gives null after five idle seconds, and this line then fails; a proxy CONNECT
    // tunnel arrives before the GET.
    assertEquals("CONNECT www.app-server.example:4053 HTTP/1.1", server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
    assertEquals("GET /sulOrder/api/pushSetToken.do?token=" + token + "&id=user%201 HTTP/1.1",
        server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
  }

  @Test
  public void messageIsShownAsNotificationThatOpensMainScreen() {
    // The stub service passes every extra of an intent whose action is not NEW_TOKEN to
    // onMessageReceived.
    final Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
        .putExtra("from", "server")
        .putExtra("gcm.notification.title", "Order")
        .putExtra("gcm.notification.body", "Delivered")
        .putExtra("link", "https://www.app-server.example:7055/order/1");

    Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

    final NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    final Notification notification = shadowOf(manager).getNotification(0);
    assertEquals("fcm_default_channel", notification.getChannelId());
    assertEquals("Order", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Delivered", notification.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(2131492864, notification.getSmallIcon().getResId());
    // Auto-cancel makes a tap dismiss the notification as well as open the screen.
    assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    final Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("Order", tap.getStringExtra("title"));
    assertEquals("Delivered", tap.getStringExtra("body"));
    assertEquals("https://www.app-server.example:7055/order/1", tap.getStringExtra("link"));
    // Exactly one log line may end with the title log message, so the title is logged once per
    // message.
    assertEquals(1, ShadowLog.getLogsForTag(AppLog.TAG).stream()
        .filter(item -> item.msg.endsWith("Message Notification Title : Order")).count());
  }

  @Test
  public void setAlarmSubscribesAndUnsubscribesTheFlagsTopic() {
    final MainActivity main = AppRunner.mainScreen(null);
    final WebAppInterface page = new WebAppInterface(main);
    // Each pair is a flag passed to setAlarm and the topic it must add.
    final String[][] flags = {
        {"ckPay", "PaymentInfo"}, {"ckDlv", "DeliveryInfo"}, {"ckNot", "NoticeInfo"}, {"ckEvt", "EventInfo"}};
    for (String[] flag : flags) {
      page.setAlarm(flag[0], "Y");
      // Runs what is queued on the main looper, so the checks see the effect of setAlarm.
      ShadowLooper.idleMainLooper();
      assertTrue(flag[1], subscribedTopics().contains(flag[1]));
      // The default "N" lets this pass only when "Y" was written.
      assertEquals("Y", main.prefs.getString(flag[0], "N"));
      page.setAlarm(flag[0], "N");
      ShadowLooper.idleMainLooper();
      assertFalse(flag[1], subscribedTopics().contains(flag[1]));
      // The default "" lets this pass only when "N" was written, not when the key was removed.
      assertEquals("N", main.prefs.getString(flag[0], ""));
    }
    // An unknown flag must add nothing; every earlier topic was removed again, so the set must
    // stay empty.
    page.setAlarm("ckOther", "Y");
    ShadowLooper.idleMainLooper();
    assertTrue(subscribedTopics().isEmpty());
  }

  @Test
  public void setLoginIdSubscribesSendsTokenAndLoadsWaitingPushLink() throws Exception {
    final String link = "https://www.app-server.example:7055/notice/7";
    PhoneNumberHelper.appContext = null; // a new process, started by the tap on the notification
    final MainActivity main = AppRunner.mainScreen(new Intent().putExtra("link", link));
    PreferenceStore.putPreference("TOKEN", "token1");

    new WebAppInterface(main).setLoginID("user1");
    ShadowLooper.idleMainLooper();

    assertEquals("user1", PreferenceStore.getPreference("LOGIN_ID"));
    assertTrue(subscribedTopics().contains("user1"));
    assertEquals("CONNECT www.order-server.example:4053 HTTP/1.1", server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
    assertEquals("GET /sulOrder/api/pushSetToken.do?token=token1&id=user1 HTTP/1.1",
        server.takeRequest(5, TimeUnit.SECONDS).getRequestLine());
    // The link from the starting intent must reach the static WebView, and PUSH_LINK must read
    // empty afterwards.
    assertEquals(link, shadowOf(MainActivity.webView).getLastLoadedUrl());
    assertEquals("", PreferenceStore.getPreference("PUSH_LINK"));
  }
}
