/*
 * Splash screen shown at launch. onCreate stores the installed version name in a VersionInfo on
 * the application, saves any push link from the launching intent and clears all shown
 * notifications. It then initialises Firebase, starts an FCM token request and posts splashTimeout
 * to run after two seconds. Backing out removes that pending runnable so it does not fire after
 * the screen is gone. startMainActivity replaces this screen with MainActivity using a fade.
 */
package kr.co.wa1004.sulorder2;

import app.util.AppLog;

import app.startup.SplashRunnable;

import app.session.VersionInfo;

import app.listeners.MultiClickListener;

import app.session.PhoneNumberHelper;
import app.session.PreferenceStore;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.MessagingRunnable;

public class IntroActivity extends BaseActivity
{
    public Handler handler;
    public final SplashRunnable splashTimeout = new SplashRunnable(9, this);

    /**
     * Starts MainActivity in a new task with CLEAR_TOP so activities above it are removed, then
     * finishes this splash so Back cannot return to it; the fade is applied after finish so it
     * covers this switch.
     */
    public static void startMainActivity(final IntroActivity intro)
    {
        Intent intent = new Intent(intro, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intro.startActivity(intent);
        intro.finish();
        // override 액티비티전환 Animation
        intro.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onBackPressed()
    {
        this.handler.removeCallbacks(this.splashTimeout);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        AppLog.log("IntroActivity, onCreate");
        super.onCreate(savedInstanceState);

        //-- 기본 정보 세팅
        AppLog.log("ThisApplication, initialize");
        // Fallback version name, kept when the package lookup below throws; newVersion is always
        // set to "0" here.
        String sThisVer = "100";
        try
        {
            PackageInfo pInfo = app.getPackageManager().getPackageInfo
                    (app.getPackageName(), 0);
            sThisVer = pInfo.versionName;
        }
        catch (Exception e)
        {
        }

        VersionInfo appInfo = new VersionInfo();
        appInfo.currentVersion = sThisVer;
        appInfo.newVersion = "0";
        app.versionInfo = appInfo;
        AppLog.log("ThisApplication, initialize, sThisVer : " + sThisVer);
        //-- 기본 정보 세팅

        setContentView(R.layout.activity_intro);

        //-- push 관련 추가
        Intent intent = getIntent();
        if(intent!=null){
            // Saved under PUSH_LINK so MainActivity.onRestart can load it once; the else branch
            // runs only when there is no intent at all.
            PreferenceStore.putPreference("PUSH_LINK", intent.getStringExtra("link"));
        }
        else{
            PreferenceStore.clearPushLink();
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancelAll();

        FirebaseApp.initializeApp(this);

        // FCM 토큰 요청
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        TaskCompletionSource tokenTask = new TaskCompletionSource();
        // The token request runs on FirebaseMessaging's initExecutor with a fresh
        // TaskCompletionSource whose task is not kept here, so this screen does not wait for the
        // token.
        messaging.initExecutor.execute(new MessagingRunnable(8, messaging, tokenTask));

        // 버튼 클릭 이벤트
        ((Button)this.findViewById(R.id.allBtnBox)).setOnClickListener(new MultiClickListener(0, this));

        handler = new Handler();
        // handler is created here, before the user can press Back, because onBackPressed removes
        // splashTimeout through this same handler.
        handler.postDelayed(splashTimeout, 2000);
    }

    @Override
    public final void onPause()
    {
        AppLog.log("IntroActivity, onPause");
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        // Handles only request 1000. On a granted phone-state permission it reads the number,
        // logging it on success and showing the failure string as a long toast when it comes back
        // empty.
        if(requestCode==1000 && grantResults.length>0){    //폰상태권한획득 Permission

            boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if(permissionGranted){
                // --------------- 전화번호 가져오기처리
                final String phoneStr = PhoneNumberHelper.getPhoneNumber();

                if (phoneStr.length() > 0) {  //폰번호취득 성공
                    Log.d("--------------",phoneStr);

                } else if (grantResults.length > 0) {   //폰번호취득 실패시 permission에 해당하는 토스트메세지세팅

                    String rtStr = "";
                    try {

                        // Resources come from the activity last stored by BaseActivity.onResume;
                        // if that lookup throws, the toast is shown with an empty message.
                        rtStr = PhoneNumberHelper.activity.getResources().getString(R.string.ALERT_PERMISION_FAILED_READPHONESTATE);

                    } catch (Exception ex) {
                    }

                    Toast.makeText(this,rtStr, Toast.LENGTH_LONG).show();
                }

            }
        }

    }

}
