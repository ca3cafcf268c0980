/*
 * Opens the launcher activity found through the package manager, advances the main looper by two
 * seconds so delayed work can start the next activity, then builds MainActivity from that recorded
 * intent and prints what each step shows and the app's log. Each step uses the result of the one
 * before, so no launcher or no started activity ends the run with a NullPointerException.
 */
package kr.co.wa1004.sulorder2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric as the system would and prints what happens. Not a test: run it with
 * {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws Exception {
    final Context context = RuntimeEnvironment.getApplication();
    final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    final Activity intro = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    System.out.println("Launcher opened " + intro.getLocalClassName() + ", showing button \""
        + ((android.widget.Button) intro.findViewById(R.id.allBtnBox)).getText() + "\"");
    // Advances the clock by two seconds and runs every main-looper task that is due by then.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    final Intent next = shadowOf(intro).getNextStartedActivity();
    System.out.println("After the splash: intro finishing " + intro.isFinishing() + ", opening "
        + next.getComponent().getShortClassName());
    // Built as MainActivity directly and given the recorded intent, so the extras of that intent
    // reach the screen.
    final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    System.out.println(main.getLocalClassName() + " WebView loads " + shadowOf(MainActivity.webView).getLastLoadedUrl());
    System.out.println("The app's log:");
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(app.util.AppLog.TAG)) {
      System.out.println("  " + item.msg);
    }
  }
}
