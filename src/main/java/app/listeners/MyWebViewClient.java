/*
 * Drives the main WebView's page lifecycle for MainActivity: dialog 0 is shown when a page starts
 * and dismissed when it finishes. When a retail page on the payment host finishes at a new
 * address, the client passes the stored notification flags and the app version into the page
 * through setAppInfo. If the user is also logged in and the current push token differs from the
 * last confirmed one, it calls regToken as well. shouldOverrideUrlLoading keeps http(s) and
 * javascript: loads inside the WebView only for a fixed set of hosts and sends other web addresses
 * to outside apps. It turns non-web schemes into VIEW intents, with store pages or dialogs as
 * fallbacks when no app can handle them. Shared state lives on the activity: lastLink, prefs, and
 * the static webView and cardCompany fields.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import app.session.PreferenceStore;
import app.util.AppLog;
import kr.co.wa1004.sulorder2.MainActivity;

public final class MyWebViewClient extends WebViewClient {
    /**
     * Activity whose dialogs, preferences, lastLink, app info and startActivity every callback
     * uses.
     */
    public final MainActivity activity;

    public MyWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        AppLog.log("MainActivity, MyWebViewClient, onPageFinished " + url);
        activity.dismissDialog(0);
        super.onPageFinished(view, url);

        // lastLink holds the previous finished address with the fragment removed, so a page that
        // finishes again at the same address, or one that differs only after '#', does not resend
        // setAppInfo or regToken. For example, after .../retail/a#top finishes,
        // .../retail/a#bottom compares equal to .../retail/a and is skipped. String.valueOf turns
        // a null path into the text "null", so the contains check never dereferences null.
        Uri page = Uri.parse(url);
        if(!url.split("#")[0].equals(this.activity.lastLink) && (isHost(page, "payment-site.example") && String.valueOf(page.getPath()).contains("/_smartpay/retail/"))){
            // Each flag reads as "N" until setAlarm in WebAppInterface stores the page's value
            // under the same key.
            String ckPay = this.activity.prefs.getString("ckPay", "N");
            String ckDlv = this.activity.prefs.getString("ckDlv", "N");
            String ckNot = this.activity.prefs.getString("ckNot", "N");
            String ckEvt = this.activity.prefs.getString("ckEvt", "N");
            String appVersion = this.activity.app.versionInfo.currentVersion;
            AppLog.log("MainActivity, MyWebViewClient, onPageFinished, setAppInfo Param : javascript:setAppInfo('" + ckPay + "','" + ckDlv+ "','" + ckNot + "','" + ckEvt + "','" + appVersion  + "')");

            // The page's setAppInfo receives the four flags and the version as strings, in this
            // order.
            view.loadUrl("javascript:setAppInfo('" + ckPay + "','" + ckDlv+ "','" + ckNot + "','" + ckEvt + "','" + appVersion  + "')");

            String ckLog = this.activity.prefs.getString("ckLog", "N");
            String cToken = PreferenceStore.getPreference("TOKEN");
            String pToken = this.activity.prefs.getString("FB_TOKEN_OLD", "");
            AppLog.log("MainActivity, MyWebViewClient, onPageFinished, regToken ckLog : " + ckLog);
            AppLog.log("MainActivity, MyWebViewClient, onPageFinished, regToken cToken : " + cToken);
            AppLog.log("MainActivity, MyWebViewClient, onPageFinished, regToken pToken : " + pToken);

            // Registration runs only when ckLog is "Y" and the PreferenceStore token differs from
            // FB_TOKEN_OLD. succRegToken sets FB_TOKEN_OLD after the page confirms, and logout
            // resets it to "", so the next logged-in payment page load sends regToken again.
            if("Y".equals(ckLog) && !cToken.equals(pToken)){
                AppLog.log("MainActivity, MyWebViewClient, onPageFinished, regToken Param : javascript:regToken('" + cToken + "')");
                MainActivity.webView.loadUrl("javascript:regToken(\"" + cToken + "\")");
            }
        }

        // Updated after every finished page, payment or not, so going back to a payment page after
        // any other page sends the info again.
        this.activity.lastLink = url.split("#")[0];
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppLog.log("MainActivity, MyWebViewClient, onPageStarted " + url);
        // Paired with dismissDialog(0) in onPageFinished.
        activity.showDialog(0);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AppLog.log("MainActivity, MyWebViewClient, onReceivedError, description : " + description);
        // Replaces the failed page with a small UTF-8 HTML body that shows the error code and the
        // description; the meta charset lets the Korean label render correctly.
        view.loadData(
                "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head><body>"
                + "요청실패" + " : " + "(" + errorCode + ")" + description + "</body></html>"
                , "text/html", "utf-8");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.log("MainActivity, MyWebViewClient, shouldOverrideUrlLoading Start, url : " + url);

        // Anything that is not http(s) or javascript: is treated as an app link and is never
        // loaded by the WebView. This branch returns false on a parse error or when an ispmobile
        // or listed card app is missing, and true otherwise.
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) {
            Intent intent = null;
            Uri uri = null;
            String tmpUrl;

            try {
                AppLog.log("intent url : " + url);
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                AppLog.log("intent getDataString : " + intent.getDataString());
                AppLog.log("intent getPackage : " + intent.getPackage());
            } catch (URISyntaxException e) {
                AppLog.log("URI syntax error : " + url + ":" + e.getMessage());
                return false;
            }

            // 데이터 없이 패키지만 있는 intent는 그 앱의 마켓 페이지로 이동
            uri = Uri.parse(intent.getDataString() != null ? intent.getDataString() : "market://details?id=" + intent.getPackage());
            intent = new Intent("android.intent.action.VIEW", uri);
            try {
                this.activity.startActivity(intent);

                // After a successful launch for ispmobile:, the activity itself is finished.
                if (url.startsWith("ispmobile://")) {
                    this.activity.finish();
                }
            } catch (ActivityNotFoundException e) {

                AppLog.log("INIPAYMOBILE, ActivityNotFoundException INPUT >> " + url);

                AppLog.log("INIPAYMOBILE, uri.getScheme()" + intent.getDataString());

                //※ 해당 설치되지 않은 백신 및 실행 앱이 있는 경우 처리하는 부분 입니다.

                if( url.startsWith("ispmobile://") ) {

                    // The blank page clears the WebView before dialog 2 is shown, and returning
                    // false ends the handling.
                    view.loadData("<html><body></body></html>","text/html","euc-kr");
                    this.activity.showDialog(2);
                    return false;

                } else if (intent.getDataString().startsWith("hdcardappcardansimclick://")) {//현대앱카드

                    // Each card branch sets the static MainActivity.cardCompany to its own code,
                    // blanks the page and shows dialog 3; the branches differ only in the scheme
                    // prefix and the code.
                    MainActivity.cardCompany = "HYUNDAE";

                    AppLog.log("INIPAYMOBILE, 현대앱카드설치 "  );
                    view.loadData("<html><body></body></html>","text/html","euc-kr");
                    this.activity.showDialog(3);
                    return false;

                } else if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) {

                    MainActivity.cardCompany = "SHINHAN";

                    AppLog.log("INIPAYMOBILE, 신한카드앱설치 "  );
                    view.loadData("<html><body></body></html>","text/html","euc-kr");
                    this.activity.showDialog(3);
                    return false;

                } else if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) {

                    MainActivity.cardCompany = "SAMSUNG";

                    AppLog.log("INIPAYMOBILE, 삼성카드앱설치 "  );
                    view.loadData("<html><body></body></html>","text/html","euc-kr");
                    this.activity.showDialog(3);
                    return false;

                } else if (intent.getDataString().startsWith("lottesmartpay://")) {

                    MainActivity.cardCompany = "LOTTE";

                    AppLog.log("INIPAYMOBILE, 롯데모바일결제 설치 "  );
                    view.loadData("<html><body></body></html>","text/html","euc-kr");
                    this.activity.showDialog(3);
                    return false;

                }else if (intent.getDataString().startsWith("lotteappcard://")) {

                    MainActivity.cardCompany = "LOTTEAPPCARD";

                    AppLog.log("INIPAYMOBILE, 롯데앱카드 설치 "  );
                    view.loadData("<html><body></body></html>","text/html","euc-kr");
                    this.activity.showDialog(3);
                    return false;

                }else if (intent.getDataString().startsWith("kb-acp://")) {

                    MainActivity.cardCompany = "KB";

                    AppLog.log("INIPAYMOBILE, KB카드앱설치 "  );
                    view.loadData("<html><body></body></html>","text/html","euc-kr");
                    this.activity.showDialog(3);
                    return false;

                }else if (intent.getDataString().startsWith("hanaansim://")) {

                    MainActivity.cardCompany = "HANASK";

                    AppLog.log("INIPAYMOBILE, 하나카드앱설치 "  );
                    view.loadData("<html><body></body></html>","text/html","euc-kr");
                    this.activity.showDialog(3);
                    return false;

                }else if(intent.getDataString().startsWith("droidxantivirusweb")){
                    AppLog.log("ActivityNotFoundException, droidxantivirusweb 문자열로 인입될시 마켓으로 이동되는 예외 처리: "  );
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    // Opens a store search; a failure here is swallowed and the method still
                    // returns true.
                    marketIntent.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
                    try {
                        this.activity.startActivity(marketIntent);
                    } catch (ActivityNotFoundException marketE) { }  // 마켓 앱도 없는 경우
                }
                else if (url.startsWith("intent://")) {
                    AppLog.log("Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: "  );
                    try{
                        // Parsed again from the original url because intent now holds the rebuilt
                        // VIEW intent, which no longer carries the package.
                        Intent excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        tmpUrl = excepIntent.getPackage();

                        AppLog.log("excepIntent getPackage : " + tmpUrl);
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=" + tmpUrl));
                        this.activity.startActivity(marketIntent);
                    }catch(URISyntaxException | ActivityNotFoundException excepE){
                        AppLog.log("INTENT:// 인입될시 예외 처리  오류 : " + excepE );
                    }
                }
            }
            // True tells the WebView not to load the url itself, whether or not an app opened.
            return true;
        }

        Uri page = Uri.parse(url);
        // Addresses on the listed hosts or their subdomains, the order host only at ports 7053 and
        // 7055, and javascript: urls stay in the WebView by returning false. For example, the
        // order host at port 7053 loads in place, while the order host with no port (getPort gives
        // -1) goes to an outside app.
        if (isHost(page, "203.0.113.11") ||
                isHost(page, "203.0.113.12") ||
                isHost(page, "203.0.113.13") ||
                isHost(page, "203.0.113.14") ||


                isHost(page, "payment-site.example") ||
                (isHost(page, "order-server.example") && page.getPort() == 7053) ||
                (isHost(page, "order-server.example") && page.getPort() == 7055) ||

                isHost(page, "partner-site.example") ||
                isHost(page, "online-store.example") ||

                url.startsWith("javascript:"))
        {
            // Checked on the whole url, so ".../a.pdf" leaves through the VIEW intent below, while
            // ".../a.pdf?x=1" stays in the WebView.
            if(!url.endsWith(".pdf")) {
                return false;
            }
        }

        // Every other web address goes to whatever app handles VIEW; any launch failure is
        // ignored, and returning true stops the WebView from loading it.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            this.activity.startActivity(intent);
        }  catch (Throwable localThrowable) { }

        return true;
    }

    /** Whether the page's host is the given one or lies under it. */
    private static boolean isHost(Uri page, String host) {
        // The suffix must follow a dot: m.payment-site.example matches, xpayment-site.example does
        // not, and a url with no host, such as javascript:, never matches.
        return page.getHost() != null && (page.getHost().equals(host) || page.getHost().endsWith("." + host));
    }
}
