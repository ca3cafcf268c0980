/*
 * Main screen: a full-window WebView that shows the ordering site and exposes two JavaScript
 * interfaces to it. onCreate sets up edge-to-edge bars, the back handler, WebView settings,
 * cookies, clients and the notification permission request. onResume reloads the start page or a
 * deep-link target whenever the screen has been paused for at least 30 minutes, and onRestart
 * loads a link saved from a push notification. Back presses walk the WebView history and end in an
 * exit dialog. onCreateDialog builds the loading and payment-app install dialogs by id.
 */
package kr.co.wa1004.sulorder2;

import app.bridge.AndroidBridge;
import app.listeners.BackPressCallback;
import app.listeners.CardInstallListener;
import app.listeners.DismissDialogListener;
import app.listeners.ExitDialogListener;
import app.listeners.MainWebChromeClient;
import app.listeners.MyWebViewClient;
import app.listeners.PushLinkHandler;
import app.listeners.WebAppInterface;

import app.session.PreferenceStore;

import app.util.AppLog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.DefaultDarkModeDetector;
import androidx.activity.EdgeToEdge;
import androidx.activity.EdgeToEdgeApi26;
import androidx.activity.EdgeToEdgeApi28;
import androidx.activity.EdgeToEdgeApi29;
import androidx.activity.EdgeToEdgeApi30;
import androidx.activity.SystemBarStyle;

import java.util.Base64;
import java.util.Hashtable;

import kotlin.jvm.functions.Function1;

public class MainActivity extends BaseActivity
{

    //- WebView
    public static WebView webView;

    //- Dialog
    public static String cardCompany = "";
    /**
     * Pending file-chooser callback; onActivityResult answers it for request code 2.
     */
    public ValueCallback filePathCallback;

    /**
     * Last retUrl query value taken from a deep link, kept in its still-encoded form.
     */
    public String retUrl;

    //- 다른 액티비티 돌았다가 다시 들어올 경우 체크용
    public long lastPauseTime = 0;
    public String lastLink = "";

    public final Handler handler = new Handler();

    //- JavascriptInterface
    public AndroidBridge bridge = null;

    public final PushLinkHandler pushLinkHandler = new PushLinkHandler();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Request 1 is ignored. Request 2 is the file chooser: parseResult turns the result into
        // Uris, or null when it was cancelled, and they go to the stored callback.
        switch (requestCode)
        {
            case 1:
                break;
            case 2:
                if (this.filePathCallback == null)
                    break;

                Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);

                this.filePathCallback.onReceiveValue(result);
                // Cleared after use so the callback is answered once and a later result without a
                // new chooser finds nothing to call.
                this.filePathCallback = null;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        AppLog.log("MainActivity, onCreate Start ");
        super.onCreate(savedInstanceState);

        //== step2) 시스템 바 스타일 (edge-to-edge)
        Function1 detectDarkMode = DefaultDarkModeDetector.INSTANCE;
        // The status bar is transparent in both light and dark mode; the navigation bar uses
        // EdgeToEdge's default light and dark scrims.
        SystemBarStyle statusBarStyle = new SystemBarStyle(Color.TRANSPARENT, Color.TRANSPARENT, detectDarkMode);
        SystemBarStyle navigationBarStyle = new SystemBarStyle(EdgeToEdge.DefaultLightScrim, EdgeToEdge.DefaultDarkScrim, detectDarkMode);

        View decorView = getWindow().getDecorView();
        // Both flags come from the same detector on the same resources, so the status and
        // navigation bars always get the same dark setting.
        boolean statusBarIsDark = (Boolean) detectDarkMode.invoke(decorView.getResources());
        boolean navigationBarIsDark = (Boolean) detectDarkMode.invoke(decorView.getResources());

        // Picks the most specific edge-to-edge helper for the running API level: 30 and up, then
        // 29, then 28, otherwise the API 26 one.
        EdgeToEdgeApi26 impl = Build.VERSION.SDK_INT >= 30 ? new EdgeToEdgeApi30() : Build.VERSION.SDK_INT >= 29 ? new EdgeToEdgeApi29() : Build.VERSION.SDK_INT >= 28 ? new EdgeToEdgeApi28() : new EdgeToEdgeApi26();

        impl.setUp(statusBarStyle, navigationBarStyle, getWindow(), decorView, statusBarIsDark, navigationBarIsDark);

        impl.adjustLayoutInDisplayCutoutMode(getWindow());

        setContentView(R.layout.activity_main);

        //== step3) back button init
        getOnBackPressedDispatcher().addCallback(new BackPressCallback(this));

        //== step4) webview init
        webView = findViewById(R.id.webView);
        //== step5-1) h5 bridge
        bridge = new AndroidBridge();

        //== step4-1) config webSetting
        WebSettings webSetting = webView.getSettings();

        // Appends a marker and the device's ANDROID_ID to the stock user agent, with the ID placed
        // between two copies of the same delimiter, so every request from this WebView carries
        // both.
        webSetting.setUserAgentString( webSetting.getUserAgentString()
                + " APP_SULORDER_ANDROID" + "#$-$#"
                + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                + "#$-$#"
        );

        // JavaScript must be on for the site itself and for both JavaScript interfaces added
        // below.
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDomStorageEnabled(true);
        // With multiple windows supported, pages that open a new window reach the chrome client's
        // onCreateWindow instead of loading in place.
        webSetting.setSupportMultipleWindows(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setLoadsImagesAutomatically(true);

        // LOAD_NO_CACHE sends every load to the network instead of the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);

        webSetting.setDisplayZoomControls(false);

        // A wide viewport with overview mode lays the page out at its declared viewport width and
        // zooms out to fit the screen.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        // --------------------  mixed Contents: http images and media only, no http scripts on a secure page
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 세션유지를 위해 쿠키를 동기화 시켜준다.

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);

        // Third-party cookies are allowed per WebView, so this call takes the view, while
        // first-party cookies are governed by the global CookieManager above.
        cookieManager.setAcceptThirdPartyCookies(webView , true);

        // +++++++++++++++++++++++++++++++++           webView Init
        // 웹뷰 셋팅
        webView.addJavascriptInterface(new WebAppInterface(this), "SulOrderAppAndroid");

        webView.setWebViewClient(new MyWebViewClient(this));

        webView.setWebChromeClient(new MainWebChromeClient(this));

        // Removing any earlier "AndroidBridge" first leaves only this onCreate's bridge object
        // under that name; interface changes take effect from the next page load, which onResume
        // starts on the first resume.
        webView.removeJavascriptInterface("AndroidBridge");
        //- H5 Bridge
        webView.addJavascriptInterface(this.bridge, "AndroidBridge");

        // 알림 권한 요청
        if (Build.VERSION.SDK_INT >= 33) {
            String perResult = Manifest.permission.POST_NOTIFICATIONS;

            // POST_NOTIFICATIONS is a runtime permission only from API 33. The answer comes back
            // in onRequestPermissionsResult with request code 99.
            requestPermissions(new String[]{perResult}, 99);
        }
    }

    @Override
    public final Dialog onCreateDialog(int id)
    {
        // Id 0 is a cancellable, indeterminate loading dialog, 2 says the payment app is missing,
        // and 3 says the card app named by cardCompany is missing. Id 1 and any other id fall back
        // to the default.
        switch (id)
        {
            case 0:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("로딩중입니다. \n잠시만 기다려주세요.");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                return progressDialog;
            case 1:
                return super.onCreateDialog(id);
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setTitle("알림");
                builder.setMessage((new StringBuilder()).append("모바일 ISP 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.")
                        .append("\n취소를 누르면 결제가 취소 됩니다.").toString());
                builder.setPositiveButton("설치", new ExitDialogListener(this, 1));
                builder.setNegativeButton("취소", new ExitDialogListener(this, 0));
                return builder.create();
            case 3:
                // Both tables share their keys, the card codes that cardCompany may hold. One maps
                // a code to its store page, the other to the name shown in the message and passed
                // to CardInstallListener.
                final Hashtable marketLinks = new Hashtable();
                marketLinks.put("HYUNDAE", "market://details?id=com.hyundaicard.appcard");
                marketLinks.put("SAMSUNG", "market://details?id=kr.co.samsungcard.mpocket");
                marketLinks.put("LOTTE", "market://details?id=com.lotte.lottesmartpay");
                marketLinks.put("LOTTEAPPCARD", "market://details?id=com.lcacApp");
                marketLinks.put("SHINHAN", "market://details?id=com.shcard.smartpay.smartpay.rtl");
                marketLinks.put("KB", "market://details?id=com.kbcard.cxh.appcard");
                marketLinks.put("HANASK", "market://details?id=com.ilk.visa3d");
                final Hashtable cardNames = new Hashtable();
                cardNames.put("HYUNDAE", "현대 앱카드");
                cardNames.put("SAMSUNG", "삼성 앱카드");
                cardNames.put("LOTTE", "롯데 앱카드");
                cardNames.put("LOTTEAPPCARD", "롯데 앱카드");
                cardNames.put("SHINHAN", "신한 앱카드");
                cardNames.put("KB", "국민 앱카드");
                cardNames.put("HANASK", "하나SK 통합안심클릭");
                AlertDialog.Builder cardDialog = new AlertDialog.Builder(this);
                cardDialog.setIcon(android.R.drawable.ic_dialog_alert);
                cardDialog.setTitle("알림");
                // A managed dialog is created once per id and then reused, so the card name in
                // this message is fixed by the cardCompany value at first creation.
                cardDialog.setMessage((new StringBuilder()).append((String) cardNames.get(cardCompany))
                        .append(" 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.")
                        .append("\n취소를 누르면 결제가 취소 됩니다.").toString());
                cardDialog.setPositiveButton("설치", new CardInstallListener(this, marketLinks, cardCompany, cardNames));
                cardDialog.setNegativeButton("취소", new ExitDialogListener(this, 2));
                return cardDialog.create();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public final void onDestroy()
    {
        AppLog.log("MainActivity, onDestroy Start ");
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        AppLog.log("MainActivity, onKeyDown start ");
        // Back is consumed here and routed to goBackInWebView; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AppLog.log("MainActivity, onKeyDown , BACK Button ");
            this.goBackInWebView();
            return true;
        }
        else
        {
            AppLog.log("MainActivity, onKeyDown Not BACK Button ");
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onPause()
    {
        AppLog.log("MainActivity, onPause Start ");
        // The pause time is kept so onResume can tell how long the screen was away.
        this.lastPauseTime = System.currentTimeMillis();
        AppLog.log("MainActivity, onPause, Time : " + this.lastPauseTime);

        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 99 is the notification permission asked in onCreate. The stored
        // INIT_NOTIFICATION value is compared as a string with the new result, and a toast appears
        // only when it changed. For example, a stored "-1" (denied) and a new 0 (granted) store
        // "0" and report that notifications were allowed; the next identical result stays silent.
        if (requestCode == 99) {

            if (requestCode == 99) {

                try {

                    String previousAllowValues = PreferenceStore.getPreference("INIT_NOTIFICATION");

                    String checkedResult = "" + grantResults[0];
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        if (previousAllowValues.compareToIgnoreCase(checkedResult) != 0) {
                            // 바뀌었구나...바뀐것만 Noti로 알려준다.
                            PreferenceStore.putPreference("INIT_NOTIFICATION", "" + grantResults[0]);

                            Toast.makeText(this, "알림설정이 허용되었습니다.", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        if (previousAllowValues.compareToIgnoreCase(checkedResult) != 0) {
                            // 바뀌었구나...바뀐것만 Noti로 알려준다.
                            PreferenceStore.putPreference("INIT_NOTIFICATION", "" + grantResults[0]);

                            Toast.makeText(this, "알림설정이 거부되었습니다.", Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception ex) {
                    AppLog.log("MainActivity, onRequestPermissionsResult " + ex.getMessage().toString());
                }

            }
        }

    }

    @Override
    public final void onRestart()
    {
        super.onRestart();

        // Push 클릭시 따라오는 링크처리
        String link = PreferenceStore.getPreference("PUSH_LINK");

        // A push link saved by IntroActivity is loaded once and then cleared so the next restart
        // does not load it again. onRestart runs before onResume, so when the 30-minute reload
        // also fires, its loadUrl is issued after this one.
        if(link!=null && link.length()>0){
            webView.loadUrl(link);
            PreferenceStore.clearPushLink();
        }

    }

    @Override
    public final void onResume()
    {

        AppLog.log("MainActivity, onResume Start ");
        // lastPauseTime starts at 0, so on the first resume this difference is the whole current
        // epoch time, far above 30 minutes, and a page is always loaded.
        long pausingTime = System.currentTimeMillis() - this.lastPauseTime;
        AppLog.log("MainActivity, onResume, Time : " + pausingTime);

        if (pausingTime >= 1800000)
        { // 1800000 : 30분
            AppLog.log("MainActivity, onResume, New exec or 30min passed");

            SharedPreferences prefs = this.prefs;
            prefs.getString("ckLog", "N");
            prefs.getString("rtel", "");
            prefs.getString("rregno", "");
            prefs.getString("rpwd", "");

            // Start page, used after a first or long-absent resume and as the fallback for any
            // deep-link problem.
            String homeUrl = "https://www.app-server.example:7055";  // 기본 URL

            // 딥링크 처리
            Uri uri = getIntent().getData();
            // A deep link's retUrl is Base64-decoded, turned into a String with the platform
            // default charset, and appended to the site's base path. For example, a retUrl of L2E=
            // decodes to /a, which is appended after that path. A missing or undecodable value
            // loads the start page instead.
            if(uri != null) {   // 딥링크가 있는 경우
                retUrl = uri.getQueryParameter("retUrl");
                if (retUrl != null) {
                    try {
                        // URL-safe letters, and a plus that the query turned into a space, read as the standard ones
                        byte[] base64deCode = Base64.getDecoder().decode(retUrl.replace(' ', '+').replace('-', '+').replace('_', '/').getBytes());
                        // 디코딩 String
                        String deCodeUrl = new String(base64deCode);

                        Log.d("ret", deCodeUrl);
                        String loadUrl = "https://www.app-server.example:7055/sulOrder" + deCodeUrl;
                        webView.loadUrl(loadUrl);
                    } catch (IllegalArgumentException e) {  // 잘못된 retUrl이면 기본 URL을 로드
                        webView.loadUrl(homeUrl);
                    }
                }
                else {  // retUrl 없는 딥링크도 기본 URL을 로드
                    webView.loadUrl(homeUrl);
                }
            }
            else {  //딥링크 없는 경우 기본 URL을 로드
                webView.loadUrl(homeUrl);
            }
        }
        // BaseActivity.onResume, which refreshes PhoneNumberHelper, runs only after any page load
        // has been started above.
        super.onResume();
    }


    /**
     * Used by goBackInWebView whenever there is no page to go back to or the current page is the
     * main page, so the user confirms before the app quits.
     */
    public final void showExitDialog()
    {
        AppLog.log("MainActivity, finishApp Start ");

        AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);

        quitDialog.setTitle(getString(R.string.app_quit_text));
        quitDialog.setMessage(getString(R.string.app_quit_text_real));
        quitDialog.setPositiveButton(getString(R.string.app_quit_yes), new ExitDialogListener(this, 3));
        quitDialog.setNegativeButton(getString(R.string.app_quit_no), new DismissDialogListener(0));
        quitDialog.show();
    }

    /**
     * Walks one step back in the WebView history. It offers to exit instead when the first history
     * entry is showing or the current page, ignoring any fragment, is the main page. Any
     * exception, such as a failure reading the copied history, is only logged.
     */
    public final void goBackInWebView()
    {
        try
        {
            WebBackForwardList wv = webView.copyBackForwardList(); // history를 복사함

            AppLog.log("MainActivity, webviewGoBack , wf.getSize() : " + wv.getSize());
            AppLog.log("MainActivity, webviewGoBack , wf.getCurrentIndex() : " + wv.getCurrentIndex());
            AppLog.log("MainActivity, webviewGoBack , wf.getItemAtIndex(wf.getCurrentIndex()).getUrl() : " + wv.getItemAtIndex(wv.getCurrentIndex()).getUrl());


            if (wv.getCurrentIndex() > 0)
            {   // 이전으로 갈 수 있을경우
                AppLog.log("MainActivity, webviewGoBack , can goBack ");

                // The part after # is dropped so the main page still counts as the main page when
                // it carries a fragment.
                String currUrl = wv.getItemAtIndex(wv.getCurrentIndex()).getUrl().split("#")[0];

                if (currUrl.contains("/retail/main.asp"))
                {
                    //메인에서는..앱종료의 기회를 한번 더 주기..
                    showExitDialog();
                }
                else
                {
                    int currIndex = wv.getCurrentIndex(); // 현재주소 index
                    if (currIndex <= 0)
                    { // 이전주소가 history 처음인 경우
                        showExitDialog();
                    }
                    else
                    {
                        int prevIndex = currIndex - 1; // 이전주소 index
                        String bUrl = wv.getItemAtIndex(prevIndex).getUrl();//이전주소;
                        AppLog.log("10# MainActivity, webviewGoBack , wf.getItemAtIndex(" + prevIndex + ").getUrl() : " + wv.getItemAtIndex(prevIndex).getUrl());
                        AppLog.log("11# MainActivity, webviewGoBack , bUrl : " + bUrl);

                        // currIndex was just read from the same list, so this is (0 + 1) * -1 =
                        // -1, always exactly one step back.
                        int goFlag = (wv.getCurrentIndex() - currIndex + 1) * -1;
                        AppLog.log("12# MainActivity, webviewGoBack , back STEP : " + goFlag);
                        webView.goBackOrForward(goFlag);
                    }
                }
            }
            else {
                AppLog.log("MainActivity, webviewGoBack , cannot goBack ");
                this.showExitDialog();
            }
        }
        catch (Exception ex)
        {
            AppLog.log("MainActivity, webviewGoBack " + ex.getMessage().toString());
        }
    }

}
