/*
 * Application subclass that logs its creation and termination and holds the VersionInfo that
 * IntroActivity.onCreate fills at startup.
 */
package kr.co.wa1004.sulorder2;

import app.util.AppLog;

import app.session.VersionInfo;

import android.app.Application;

public class ThisApplication extends Application
{

    public VersionInfo versionInfo;

    @Override
    public final void onCreate()
    {
        AppLog.log("ThisApplication, onCreate");
        super.onCreate();
    }

    @Override
    public final void onTerminate()
    {
        AppLog.log("ThisApplication, onTerminate");
        super.onTerminate();
    }
}
