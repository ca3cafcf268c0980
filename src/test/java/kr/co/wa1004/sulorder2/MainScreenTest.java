/*
 * Drives MainActivity and its WebView clients through Robolectric shadows. Helpers read the static
 * WebView's last loaded URL, fetch the latest alert dialog and its message, click a dialog button
 * and run the queued main-looper work, and pop the data of the next started intent. The tests
 * cover WebView setup and the home URL, deep links with a Base64 retUrl, the push link on restart,
 * the notification permission answer, back navigation and the exit dialog, the page bridge
 * (version check, login, token registration), page-load hooks, routing links to outside apps or
 * the market, JavaScript alert and confirm, and the file chooser.
 */
package kr.co.wa1004.sulorder2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import app.bridge.AndroidBridge;
import app.listeners.MainWebChromeClient;
import app.listeners.MyWebViewClient;
import app.listeners.WebAppInterface;
import app.session.PreferenceStore;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  /**
   * The address the main screen loads first; the other expected URLs are built on it.
   */
  static final String HOME = "https://www.app-server.example:7055";

  static String loaded() {
    // MainActivity.webView is static, so this reads whichever view the field holds now; tests that
    // build several screens see the last one assigned.
    return shadowOf(MainActivity.webView).getLastLoadedUrl();
  }

  static AlertDialog latestAlert() {
    return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
  }

  static String messageOf(AlertDialog dialog) {
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  static void click(AlertDialog dialog, int which) {
    dialog.getButton(which).performClick();
    // A button click posts its handling, so idling the main looper runs it before the test checks
    // the result.
    ShadowLooper.idleMainLooper();
  }

  static String nextStarted(Activity activity) {
    final Intent intent = shadowOf(activity).getNextStartedActivity();
    // Pops the intent, so each call sees the next start; returns null when nothing was started.
    return intent == null ? null : intent.getDataString();
  }

  @Test
  public void mainScreenSetsUpWebViewAndLoadsHome() {
    // A null launch intent means the intro starts with no data.
    final MainActivity main = AppRunner.mainScreen(null);
    final ShadowWebView web = shadowOf(MainActivity.webView);
    assertTrue(MainActivity.webView.getSettings().getUserAgentString().contains(" APP_SULORDER_ANDROID#$-$#"));
    assertTrue(MainActivity.webView.getSettings().getJavaScriptEnabled());
    assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, MainActivity.webView.getSettings().getMixedContentMode());
    assertTrue(web.getJavascriptInterface("SulOrderAppAndroid") instanceof WebAppInterface);
    assertTrue(web.getJavascriptInterface("AndroidBridge") instanceof AndroidBridge);
    assertTrue(web.getWebViewClient() instanceof MyWebViewClient);
    assertTrue(web.getWebChromeClient() instanceof MainWebChromeClient);
    // The status bar is transparent (0) and the navigation bar uses the default light scrim that
    // edge-to-edge sets.
    assertEquals(0, main.getWindow().getStatusBarColor());
    assertEquals(EdgeToEdge.DefaultLightScrim, main.getWindow().getNavigationBarColor());
    assertEquals(HOME, loaded());
  }

  static String deepLinkLoads(String link) {
    // Each call builds a fresh main screen from a view intent, so the static WebView then holds
    // that screen's first load.
    Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    return loaded();
  }

  @Test
  public void retUrlLinkLoadsDecodedPath() {
    final String retUrl = Base64.getEncoder().encodeToString("/order/list.do?no=5".getBytes());
    // The decoded retUrl is appended to HOME plus /sulOrder, giving
    // HOME/sulOrder/order/list.do?no=5.
    assertEquals(HOME + "/sulOrder/order/list.do?no=5", deepLinkLoads("https://www.app-server.example/open?retUrl=" + retUrl));
    final String sorted = HOME + "/sulOrder/shop/list.do?page=1&sort=~";
    // The same path encoded twice, differing only in the last character, + or the URL-safe -; both
    // decode to the same link.
    assertEquals(sorted, deepLinkLoads("https://www.app-server.example/open?retUrl=L3Nob3AvbGlzdC5kbz9wYWdlPTEmc29ydD1+"));
    assertEquals(sorted, deepLinkLoads("https://www.app-server.example/open?retUrl=L3Nob3AvbGlzdC5kbz9wYWdlPTEmc29ydD1-"));
    // A malformed percent escape and a link without retUrl both fall back to HOME.
    assertEquals(HOME, deepLinkLoads("https://www.app-server.example/open?retUrl=L3Nob3A%"));
    assertEquals(HOME, deepLinkLoads("https://www.app-server.example/open"));
  }

  @Test
  public void restartLoadsWaitingPushLinkOnce() {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // Stored after setup, so the load can only come from the restart cycle.
    PreferenceStore.putPreference("PUSH_LINK", HOME + "/notice/3");
    controller.pause().stop().restart().start().resume();
    assertEquals(HOME + "/notice/3", loaded());
    // Cleared to an empty string after loading, so the handler's length check skips it on any
    // later message.
    assertEquals("", PreferenceStore.getPreference("PUSH_LINK"));
  }

  @Test
  public void notificationPermissionAnswerIsStoredWithToastWhenChanged() {
    final MainActivity main = AppRunner.mainScreen(null);
    final String[] permission = {"android.permission.POST_NOTIFICATIONS"};
    // Request code 99: a grant stores 0 in INIT_NOTIFICATION and shows the allowed toast.
    main.onRequestPermissionsResult(99, permission, new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals("0", PreferenceStore.getPreference("INIT_NOTIFICATION"));
    assertEquals("알림설정이 허용되었습니다.", ShadowToast.getTextOfLatestToast());
    // Granting again changes nothing stored, so no second toast appears and the count stays 1.
    main.onRequestPermissionsResult(99, permission, new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals(1, ShadowToast.shownToastCount());
    // A denial stores -1 and shows the refused toast.
    main.onRequestPermissionsResult(99, permission, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("-1", PreferenceStore.getPreference("INIT_NOTIFICATION"));
    assertEquals("알림설정이 거부되었습니다.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void backKeyDispatcherAndPageEachGoOneStepBack() {
    final MainActivity main = AppRunner.mainScreen(null);
    final ShadowWebView web = shadowOf(MainActivity.webView);
    // The current index starts at 3, on /d; each of the three back paths below lowers it by one,
    // ending at 0.
    for (String page : new String[] {"/a", "/b", "/c", "/d"}) {
      web.pushEntryToHistory(HOME + page);
    }
    main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(2, MainActivity.webView.copyBackForwardList().getCurrentIndex());
    main.onBackPressed();
    assertEquals(1, MainActivity.webView.copyBackForwardList().getCurrentIndex());
    // historyBack is called as the page would call it; its navigation is posted, hence the idle.
    new WebAppInterface(main).historyBack();
    ShadowLooper.idleMainLooper();
    assertEquals(0, MainActivity.webView.copyBackForwardList().getCurrentIndex());
    // None of the three steps finished the screen or showed the exit dialog.
    assertFalse(main.isFinishing());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void backShowsExitDialogOnMainPageOrWithNoHistory() {
    final MainActivity main = AppRunner.mainScreen(null);
    final ShadowWebView web = shadowOf(MainActivity.webView);
    // With a single history entry there is no step back, so back shows the exit dialog instead.
    web.pushEntryToHistory(HOME + "/retail/index.asp");
    main.onBackPressed();
    // Negative dismisses the dialog and keeps the screen open.
    click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
    assertFalse(latestAlert().isShowing());
    assertFalse(main.isFinishing());

    // Now there are two entries, and the current one is the main page with a fragment; back shows
    // the dialog instead of stepping, so the index stays at 1.
    web.pushEntryToHistory(HOME + "/retail/main.asp#top");
    main.onBackPressed();
    assertEquals(1, MainActivity.webView.copyBackForwardList().getCurrentIndex());
    // Positive clears the history and the cache, disk files included, before finishing.
    click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    assertTrue(web.wasClearHistoryCalled());
    assertTrue(web.didClearCacheIncludeDiskFiles());
    assertTrue(main.isFinishing());
  }

  @Test
  public void finishAppShowsExitDialog() {
    final MainActivity main = AppRunner.mainScreen(null);
    // finishApp is a bridge call that posts its dialog, so the looper must run before the dialog
    // exists.
    new WebAppInterface(main).finishApp();
    ShadowLooper.idleMainLooper();
    assertEquals(main.getString(R.string.app_quit_text_real), messageOf(latestAlert()));
  }

  /** Calls the page's bridge as the WebView does, on its own thread. */
  static void fromPage(Runnable call) throws InterruptedException {
    // A separate thread, since the WebView calls bridge methods off the UI thread; join waits for
    // the call, then idling runs whatever it posted.
    final Thread bridge = new Thread(call);
    bridge.start();
    bridge.join();
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void versionCheckOffersUpdateOnlyWhenSiteVersionIsNewer() throws Exception {
    final MainActivity main = AppRunner.mainScreen(null);
    final WebAppInterface page = new WebAppInterface(main);
    // Announcing 1.0, the same as the app's version, shows no dialog.
    fromPage(() -> page.setNewVersion("1.0"));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    // checkVersion answers with the version_up_content message while the site is not ahead.
    fromPage(page::checkVersion);
    assertEquals(main.getString(R.string.version_up_content), messageOf(latestAlert()));
    // 1.01 is newer than the app's 1.0, so setNewVersion itself shows the version_down_content
    // dialog.
    fromPage(() -> page.setNewVersion("1.01"));
    assertEquals(main.getString(R.string.version_down_content), messageOf(latestAlert()));
    click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    // Positive starts a market details intent, whose data nextStarted returns.
    assertEquals("market://details?id=kr.co.atude.smartpay.rtl", nextStarted(main));
  }

  @Test
  public void loginLogoutAndTokenRegistration() {
    final MainActivity main = AppRunner.mainScreen(null);
    final WebAppInterface page = new WebAppInterface(main);
    // Login stores ckLog from the last argument, along with the phone number and the password; the
    // second argument is not checked here.
    page.login("01012345678", "1234567890", "secret", "Y");
    assertEquals("Y", main.prefs.getString("ckLog", ""));
    assertEquals("01012345678", main.prefs.getString("rtel", ""));
    assertEquals("secret", main.prefs.getString("rpwd", ""));
    // TOKEN holds token2, so registering token1 is ignored and only the matching token2 is saved
    // as FB_TOKEN_OLD.
    PreferenceStore.putPreference("TOKEN", "token2");
    page.succRegToken("token1");
    assertEquals("", main.prefs.getString("FB_TOKEN_OLD", ""));
    page.succRegToken("token2");
    assertEquals("token2", main.prefs.getString("FB_TOKEN_OLD", ""));
    // Logout sets ckLog to N and writes empty strings rather than removing the keys, as the x
    // defaults show.
    page.logout();
    assertEquals("N", main.prefs.getString("ckLog", ""));
    assertEquals("", main.prefs.getString("rtel", "x"));
    assertEquals("", main.prefs.getString("FB_TOKEN_OLD", "x"));
  }

  @Test
  public void pageLoadShowsLoadingAndGivesPaymentPageAppInfoAndToken() {
    final MainActivity main = AppRunner.mainScreen(null);
    final MyWebViewClient client = new MyWebViewClient(main);
    final WebView view = new WebView(main);
    final String payment = "https://payment-site.example/_smartpay/retail/pay.asp";
    main.prefs.edit().putString("ckLog", "Y").putString("ckPay", "Y").commit();
    PreferenceStore.putPreference("TOKEN", "token3");

    // Page start shows a loading dialog, and page finish hides it.
    client.onPageStarted(view, payment, null);
    final Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    // The finished URL carries a fragment and still counts as the payment page, so setAppInfo with
    // version 1.0 goes to that view and regToken with the stored TOKEN goes to the main WebView.
    client.onPageFinished(view, payment + "#top");
    assertFalse(loading.isShowing());
    assertEquals("javascript:setAppInfo('Y','N','N','N','1.0')", shadowOf(view).getLastLoadedUrl());
    assertEquals("javascript:regToken(\"token3\")", loaded());

    // With FB_TOKEN_OLD equal to TOKEN the token is not sent again, so the main WebView keeps
    // HOME/x.
    main.prefs.edit().putString("FB_TOKEN_OLD", "token3").commit();
    MainActivity.webView.loadUrl(HOME + "/x");
    client.onPageFinished(view, "https://payment-site.example/_smartpay/retail/list.asp");
    assertEquals(HOME + "/x", loaded());
    view.loadUrl(HOME + "/y");
    // A payment path that appears only in the query does not count: the view keeps HOME/y, so no
    // setAppInfo was loaded.
    client.onPageFinished(view, "https://elsewhere.example/?back=payment-site.example/_smartpay/retail/");
    assertEquals(HOME + "/y", shadowOf(view).getLastLoadedUrl());
  }

  @Test
  public void failedLoadShowsErrorPage() {
    final MainActivity main = AppRunner.mainScreen(null);
    // The error code -2 and its description are passed in, and the error page shows both as
    // (-2)host lookup.
    new MyWebViewClient(main).onReceivedError(MainActivity.webView, -2, "host lookup", HOME);
    assertTrue(shadowOf(MainActivity.webView).getLastLoadData().data.contains("요청실패 : (-2)host lookup"));
  }

  @Test
  public void linksStayInWebViewOrOpenOutside() {
    final MainActivity main = AppRunner.mainScreen(null);
    final MyWebViewClient client = new MyWebViewClient(main);
    // Own servers by host, an http address by IP, the payment site and javascript: stay in the
    // WebView (false) and start nothing.
    for (String own : new String[] {"https://www.order-server.example:7055/a", "http://203.0.113.12/b",
        "https://payment-site.example/c", "javascript:void(0)"}) {
      assertFalse(own, client.shouldOverrideUrlLoading(MainActivity.webView, own));
    }
    assertNull(nextStarted(main));
    // A PDF on the own server, a foreign host, and a foreign host that names the payment site only
    // in its query are each handed to an outside viewer, one started intent per link.
    for (String outside : new String[] {"https://www.order-server.example:7055/menu.pdf", "https://elsewhere.example/",
        "https://elsewhere.example/?back=payment-site.example"}) {
      assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, outside));
      assertEquals(outside, nextStarted(main));
    }
    // An app scheme is started as it is and leaves the screen open, while ispmobile also finishes
    // the screen.
    assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, "kb-acp://pay?x=1"));
    assertEquals("kb-acp://pay?x=1", nextStarted(main));
    assertFalse(main.isFinishing());
    assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, "ispmobile://pay"));
    assertTrue(main.isFinishing());
  }

  /** A main screen on which no app handles a link, except the market. */
  static MainActivity mainScreenWithMarketOnly() {
    // Off while the screens are built, so their own starts cannot fail; on afterwards, so any
    // intent with no handler throws ActivityNotFoundException as it would on a device.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    final MainActivity main = AppRunner.mainScreen(null);
    shadowOf(main.getApplication()).checkActivities(true);
    // The only handler registered: a view activity for market links, so the market fallbacks can
    // resolve.
    final ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
    final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("market");
    shadowOf(main.getPackageManager()).addActivityIfNotPresent(store);
    shadowOf(main.getPackageManager()).addIntentFilterForActivity(store, filter);
    return main;
  }

  @Test
  public void missingAppsOpenTheMarketOrAnInstallDialog() {
    MainActivity main = mainScreenWithMarketOnly();
    final MyWebViewClient client = new MyWebViewClient(main);
    // No app handles this scheme, so the client opens a market search for its package.
    assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, "droidxantivirusweb://scan"));
    assertEquals("market://search?q=net.nshc.droidxantivirus", nextStarted(main));
    // An intent link with a package and no installed app opens that package's market details page,
    // whether or not the link has a host part.
    assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView,
        "intent://scan#Intent;scheme=vaccine;package=com.example.vaccine;end"));
    assertEquals("market://details?id=com.example.vaccine", nextStarted(main));
    assertTrue(client.shouldOverrideUrlLoading(MainActivity.webView, "intent:#Intent;package=com.example.pay;end"));
    assertEquals("market://details?id=com.example.pay", nextStarted(main));

    // A card app scheme with no app returns false and shows the install dialog; positive opens the
    // card app's market page without finishing the screen.
    assertFalse(client.shouldOverrideUrlLoading(MainActivity.webView, "hdcardappcardansimclick://pay"));
    assertTrue(messageOf(latestAlert()).startsWith("현대 앱카드 어플리케이션이 설치되어 있지 않습니다."));
    click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    assertEquals("market://details?id=com.hyundaicard.appcard", nextStarted(main));
    assertFalse(main.isFinishing());
    // Showing dialog 3 and pressing negative toasts the cancel message and finishes the screen.
    main.showDialog(3);
    click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
    assertEquals("결제를 취소 하셨습니다.", ShadowToast.getTextOfLatestToast());
    assertTrue(main.isFinishing());
  }

  @Test
  public void missingIspAppOffersItsDownloadPage() {
    MainActivity main = mainScreenWithMarketOnly();
    // Without the ISP app, ispmobile returns false and shows an install dialog; positive loads the
    // download page in the WebView and finishes.
    assertFalse(new MyWebViewClient(main).shouldOverrideUrlLoading(MainActivity.webView, "ispmobile://pay"));
    assertTrue(messageOf(latestAlert()).startsWith("모바일 ISP 어플리케이션이 설치되어 있지 않습니다."));
    click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    assertEquals("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp", loaded());
    assertTrue(main.isFinishing());

    main = mainScreenWithMarketOnly();
    // A fresh screen for the negative path, which toasts the cancel message with (-1) in front and
    // also finishes.
    new MyWebViewClient(main).shouldOverrideUrlLoading(MainActivity.webView, "ispmobile://pay");
    click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
    assertEquals("(-1)결제를 취소 하셨습니다.", ShadowToast.getTextOfLatestToast());
    assertTrue(main.isFinishing());
  }

  @Test
  public void pageAlertAndConfirmResolveWithNativeDialogs() {
    final MainWebChromeClient chrome = new MainWebChromeClient(AppRunner.mainScreen(null));
    final List<Boolean> confirmed = new ArrayList<>();
    // Records what each JsResult reports to the receiver; the cancelled one adds nothing here, as
    // the final list shows.
    final JsResult.ResultReceiver page = result -> confirmed.add(result.getResult());
    // onJsAlert returns true, taking the alert over with a native dialog; positive confirms it.
    assertTrue(chrome.onJsAlert(MainActivity.webView, HOME, "saved", new JsResult(page)));
    assertEquals("saved", messageOf(latestAlert()));
    click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    assertEquals(List.of(true), confirmed);
    final JsResult refused = new JsResult(page);
    assertTrue(chrome.onJsConfirm(MainActivity.webView, HOME, "delete?", refused));
    // Negative cancels the confirm instead of confirming it.
    click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
    assertTrue(shadowOf(refused).wasCancelled());
    chrome.onJsConfirm(MainActivity.webView, HOME, "delete?", new JsResult(page));
    click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    assertEquals(List.of(true, true), confirmed);
  }

  /** Plays the WebView provider's part in reading the picker's answer; Robolectric's WebView has none. */
  @Implements(WebChromeClient.FileChooserParams.class)
  public static class PickerAnswer {
    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
      // Plays the provider's part: only an OK result that carries data yields a one-element array,
      // and anything else yields null.
      return resultCode == Activity.RESULT_OK && data.getData() != null ? new Uri[] {data.getData()} : null;
    }
  }

  @Test
  @Config(shadows = PickerAnswer.class)
  public void fileChooserHandsPickedFileToPage() {
    final MainActivity main = AppRunner.mainScreen(null);
    final MainWebChromeClient chrome = new MainWebChromeClient(main);
    final List<Uri[]> earlier = new ArrayList<>();
    final List<Uri[]> latest = new ArrayList<>();
    // The first chooser starts a chooser intent with request code 2.
    assertTrue(chrome.onShowFileChooser(MainActivity.webView, earlier::add, null));
    final ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(2, picker.requestCode);
    assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
    // Opening a second chooser while one is pending answers the first callback with null, so only
    // the latest one receives the pick.
    chrome.onShowFileChooser(MainActivity.webView, latest::add, null);
    assertEquals(1, earlier.size());
    assertNull(earlier.get(0));
    final Uri picked = Uri.parse("content://media/external/images/1");
    // The result for request code 2 is parsed through PickerAnswer and handed to the latest
    // callback.
    main.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(picked));
    assertArrayEquals(new Uri[] {picked}, latest.get(0));
  }
}
