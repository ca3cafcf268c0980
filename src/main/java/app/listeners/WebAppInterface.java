/*
 * JavaScript bridge for the WebView's pages: page script calls each @JavascriptInterface method on
 * the bridge thread, so UI work is posted to activity.handler. The bridge stores login details and
 * notification flags in the activity's prefs, which MyWebViewClient later reads to build
 * setAppInfo and decide whether to call regToken; succRegToken completes that cycle by saving the
 * confirmed token as FB_TOKEN_OLD. Notification switches and the login id map to Firebase
 * Messaging topics, subscribed or unsubscribed through a continuation attached to the messaging
 * instance's topicsSubscriberTask. Version checks compare the installed and newest versions as
 * floats and show either an update dialog or an up-to-date dialog.
 */
package app.listeners;

import app.startup.MainThreadExecutor;

import app.tasks.ContinuationListener;
import app.tasks.SimpleTask;
import app.tasks.TaskExecutorHolder;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import app.util.AppLog;
import app.session.PreferenceStore;
import kr.co.wa1004.sulorder2.MainActivity;
import kr.co.wa1004.sulorder2.R;

import app.support.TopicContinuation;

public final class WebAppInterface {
    public final MainActivity activity;

    public WebAppInterface(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void checkVersion() {
        checkVersion(false);
    }

    @JavascriptInterface
    public void checkVersion(boolean isSilent) {
        AppLog.log("MainActivity, WebAppInterface, checkVersion Start");

        // Both versions must parse as numbers, or parseFloat throws. For example, "1.10" becomes
        // 1.1, which does not count as newer than "1.9" (1.9).
        float fThisVer = Float.parseFloat(this.activity.app.versionInfo.currentVersion);
        float fNewVer = Float.parseFloat(this.activity.app.versionInfo.newVersion);

        AppLog.log("MainActivity, WebAppInterface, checkVersion Start, fThisVer : " + fThisVer);
        AppLog.log("MainActivity, WebAppInterface, checkVersion Start, fNewVer : " + fNewVer);

        // Only a strictly greater new version offers the update; equal versions reach the else
        // branch.
        if(fNewVer > fThisVer){
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
            localBuilder.setTitle(this.activity.getString(R.string.version_down_title));
            localBuilder.setMessage(this.activity.getString(R.string.version_down_content));
            localBuilder.setPositiveButton(this.activity.getString(R.string.version_down_ok), new WebDialogListener(3, this));
            localBuilder.setNegativeButton(this.activity.getString(R.string.version_down_no), new DismissDialogListener(1));
            // The page calls on the bridge thread: the dialog is shown on the main thread.
            this.activity.handler.post(localBuilder::show);
        }else {
            // Silent checks, such as the one from setNewVersion, show nothing when the app is
            // current, so only an available update interrupts the page.
            if (isSilent) { return; }

            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
            localBuilder.setTitle(this.activity.getString(R.string.version_up_title));
            localBuilder.setMessage(this.activity.getString(R.string.version_up_content));
            localBuilder.setPositiveButton(this.activity.getString(R.string.version_up_ok), new DismissDialogListener(2));
            this.activity.handler.post(localBuilder::show);
        }
    }

    @JavascriptInterface
    public void finishApp() {
        AppLog.log("MainActivity, WebAppInterface, finishApp Start");
        // Any non-zero action shows the exit dialog in WebAppAction; posting moves the call from
        // the bridge thread to the main thread.
        this.activity.handler.post(new WebAppAction(this, 1));
    }

    @JavascriptInterface
    public void historyBack() {
        AppLog.log("MainActivity, WebAppInterface, goBack Start");
        // Action 0 goes back in the WebView on the main thread.
        this.activity.handler.post(new WebAppAction(this, 0));
    }

    @JavascriptInterface
    public void login(String rtel, String rregno, String rpwd, String ckLog) {
        AppLog.log("MainActivity, WebAppInterface, login Start, rtel : " + rtel + " / rregno : " + rregno + " / rpwd : ****" + " / ckLog : " + ckLog);
        SharedPreferences.Editor eEdit = this.activity.prefs.edit();
        // A ckLog of "Y" is the value MyWebViewClient checks before registering the token;
        // commit() writes synchronously on the bridge thread.
        eEdit.putString("ckLog", ckLog);
        eEdit.putString("rtel", rtel);
        eEdit.putString("rregno", rregno);
        eEdit.putString("rpwd", rpwd);
        eEdit.commit();
    }

    @JavascriptInterface
    public void logout() {
        AppLog.log("MainActivity, WebAppInterface, logout Start");
        SharedPreferences.Editor eEdit = this.activity.prefs.edit();
        eEdit.putString("ckLog", "N");
        eEdit.putString("rtel", "");
        eEdit.putString("rregno", "");
        eEdit.putString("rpwd", "");
        // Clearing FB_TOKEN_OLD makes the current token differ from it, so the next logged-in
        // payment page load sends regToken again.
        eEdit.putString("FB_TOKEN_OLD", "");
        eEdit.commit();
    }

    @JavascriptInterface
    public void setAlarm(String ck, String yn) {
        AppLog.log("MainActivity, WebAppInterface, setAlarm Start, ck : " + ck + " / yn : " + yn);
        // The flag key selects the topic. An unknown key leaves sTopic empty, skips Firebase, and
        // still stores the value under that key. For example, setAlarm("ckDlv", "N") unsubscribes
        // from DeliveryInfo and stores ckDlv=N.
        String sTopic = "";
        if("ckPay".equals(ck)){
            sTopic = "PaymentInfo";
        }
        if("ckDlv".equals(ck)){
            sTopic = "DeliveryInfo";
        }
        if("ckNot".equals(ck)){
            sTopic = "NoticeInfo";
        }
        if("ckEvt".equals(ck)){
            sTopic = "EventInfo";
        }

        if(!"".equals(sTopic)) {
            // Any yn value other than "Y" unsubscribes.
            if ("Y".equals(yn)) {
                AppLog.log("MainActivity, WebAppInterface, setAlarm Subscribe Topic : " + sTopic);
                // Subscribe to the topic once the topic subscriber task has succeeded
                FirebaseMessaging localFirebaseMessaging = FirebaseMessaging.getInstance();
                TopicContinuation localContinuation = new TopicContinuation(0, sTopic);
                SimpleTask localTask = localFirebaseMessaging.topicsSubscriberTask;
                MainThreadExecutor localExecutor = TaskExecutorHolder.mainThread;
                SimpleTask localResultTask = new SimpleTask();
                // The continuation runs on TaskExecutorHolder.mainThread once the subscriber task
                // has succeeded; localResultTask exists only to be passed to the listener and is
                // not kept.
                ContinuationListener localListener = new ContinuationListener(localExecutor, localContinuation, localResultTask);
                localTask.listeners.add(localListener);
                // flushListeners is called right after the listener is added to the task's list.
                localTask.flushListeners();
            } else {
                AppLog.log("MainActivity, WebAppInterface, setAlarm Unsubscribe Topic : " + sTopic);
                // Unsubscribe from the topic once the topic subscriber task has succeeded
                FirebaseMessaging localFirebaseMessaging = FirebaseMessaging.getInstance();
                TopicContinuation localContinuation = new TopicContinuation(1, sTopic);
                SimpleTask localTask = localFirebaseMessaging.topicsSubscriberTask;
                MainThreadExecutor localExecutor = TaskExecutorHolder.mainThread;
                SimpleTask localResultTask = new SimpleTask();
                ContinuationListener localListener = new ContinuationListener(localExecutor, localContinuation, localResultTask);
                localTask.listeners.add(localListener);
                localTask.flushListeners();

            }
        }
        // The flag is stored whatever the topic lookup found and whatever the Firebase call later
        // does; MyWebViewClient reads it back as a setAppInfo argument.
        SharedPreferences.Editor eEdit = this.activity.prefs.edit();
        eEdit.putString(ck, yn);
        eEdit.commit();
    }

    @JavascriptInterface
    public void setLoginID(String id) {
        // The login id goes to PreferenceStore, not to activity.prefs.
        PreferenceStore.putPreference("LOGIN_ID", id);
        Log.d("SULORDER2", "JAVASCRIPT CALL - LOGIN_ID: " + id);

        // Subscribe to a topic named after the login id
        FirebaseMessaging localFirebaseMessaging = FirebaseMessaging.getInstance();
        // The topic is the raw login id, subscribed with the same steps as setAlarm.
        TopicContinuation localContinuation = new TopicContinuation(0, id);
        SimpleTask localTask = localFirebaseMessaging.topicsSubscriberTask;
        MainThreadExecutor localExecutor = TaskExecutorHolder.mainThread;
        SimpleTask localResultTask = new SimpleTask();
        ContinuationListener localListener = new ContinuationListener(localExecutor, localContinuation, localResultTask);
        localTask.listeners.add(localListener);
        localTask.flushListeners();

        // Send the stored push token together with the login id to the server.
        String setToken = PreferenceStore.getPreference("TOKEN");
        Log.d("SULORDER2", "TOKEN= " + setToken);
        // Only a non-empty stored token is sent. The OkHttp call runs synchronously on the calling
        // bridge thread, and the response body is only logged; an IOException is logged and the
        // method goes on.
        if(setToken != null && setToken.length() > 0) {
            final String TOKEN_URL =  "https://www.order-server.example:4053/sulOrder/api/pushSetToken.do?token=";

            // Token "abc" and id "u1" give ...pushSetToken.do?token=abc&id=u1.
            String thisTokenUrl = TOKEN_URL + setToken + "&id=" + id;
            Request.Builder builder = new Request.Builder();
            builder.url(thisTokenUrl);
            Request request = builder.build();
            try {
                final OkHttpClient client = new OkHttpClient();
                AppLog.log(client.newCall(request).execute().body().string());
                AppLog.log("MyFirebaseInstanceIdService, sendRegistrationToServer, ----------------------END");
            } catch (IOException e) {
                e.printStackTrace();
                AppLog.log("MyFirebaseInstanceIdService, sendRegistrationToServer, ----------------------FAIL");
            }
        }
        String pushLink = PreferenceStore.getPreference("PUSH_LINK");

        // A stored PUSH_LINK sends message 0 to pushLinkHandler, after the login id is stored and
        // the token request has finished.
        if(pushLink != null && pushLink.length() > 0){
            activity.pushLinkHandler.sendEmptyMessage(0);
        }
    }

    @JavascriptInterface
    public void setNewVersion(String ver) {
        AppLog.log("MainActivity, WebAppInterface, setNewVersion Start, ver : " + ver);
        // Stores the newest version reported by the page, then checks silently so a dialog appears
        // only when an update exists.
        this.activity.app.versionInfo.newVersion = ver;
        checkVersion(true);
    }

    @JavascriptInterface
    public void succRegToken(String pToken) {
        AppLog.log("MainActivity, WebAppInterface, succRegToken ---------------------- Start");
        String cToken = PreferenceStore.getPreference("TOKEN");
        AppLog.log("MainActivity, WebAppInterface, pToken : " + pToken);
        AppLog.log("MainActivity, WebAppInterface, cToken : " + cToken);
        // FB_TOKEN_OLD is updated only when the page's registered token still equals the current
        // one, so a token that changed in the meantime is registered again on the next payment
        // page load.
        if(cToken.equals(pToken)){
            SharedPreferences.Editor eEdit = this.activity.prefs.edit();
            eEdit.putString("FB_TOKEN_OLD", cToken);
            eEdit.commit();
        }
    }
}
