/*
 * Common parent for the app's activities. onCreate gives each subclass the ThisApplication
 * instance and the private "PrefSetting" preferences. Both lifecycle methods keep static fields of
 * PhoneNumberHelper current, changing appContext only under a lock on PhoneNumberHelper.class.
 * appContext is filled at creation and rechecked on every resume, while activity always names the
 * activity resumed most recently.
 */
package kr.co.wa1004.sulorder2;

import app.session.PhoneNumberHelper;
import app.session.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.DelegateContextListener;
import androidx.appcompat.app.DelegateStateProvider;

public class BaseActivity extends AppCompatActivity
{
    public ThisApplication app;
    public SharedPreferences prefs;

    public BaseActivity()
    {
        super();
        // Registered in the constructor so the "androidx:appcompat" saved-state provider and the
        // context listener exist before onCreate runs.
        getSavedStateRegistry().registerSavedStateProvider("androidx:appcompat", new DelegateStateProvider(this));
        this.addOnContextAvailableListener(new DelegateContextListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //  ** 화면이 처음 만들어질 때부터 저장소를 쓸 수 있게 (onResume 전에 PUSH_LINK를 저장한다)
        synchronized (PhoneNumberHelper.class) {
            if (PhoneNumberHelper.appContext == null)
                PhoneNumberHelper.appContext = this.getApplicationContext();
        }
        app = (ThisApplication)this.getApplication();
        prefs = this.getSharedPreferences("PrefSetting", Context.MODE_PRIVATE);
    }

    //  -- 여기에서 모든액티비티들의 부모가되므로 onResume에서 채움
    @Override
    public void onResume()
    {
        //  ** 폰번호 가져오기를 위한 초기화처리
        final Context context =this.getApplicationContext();

        synchronized (PhoneNumberHelper.class) {
            // Net effect of both checks: appContext ends equal to this application context,
            // whether it was null, a different object, or already the same one.
            if (PhoneNumberHelper.appContext != null &&  //null아니고..
                    PhoneNumberHelper.appContext != context)  //다른 context인 경우 null로 리셋해준다
                PhoneNumberHelper.appContext = null;

            if (PhoneNumberHelper.appContext == null)  //null로 리셋 하거나..null인 경우 context를 세팅해줌
                PhoneNumberHelper.appContext = context;
        }
        PhoneNumberHelper.activity = this;
        //  **

        PreferenceStore.getPreference("TOKEN");
        super.onResume();
    }
}
