/*
 * Tests the intro screen. Its splash timer opens the main screen once two seconds have passed and
 * finishes the intro. Its button opens the main screen at once and cancels the timer, and back
 * cancels the timer and finishes the intro. Its phone-state permission answer either logs the line
 * number in domestic form or shows a warning toast and asks for the permission again with the same
 * request code.
 */
package kr.co.wa1004.sulorder2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Test
  public void introOpensMainScreenAfterSplash() {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    // 1900 ms is just short of the timeout, so nothing has started yet; the next 100 ms reaches
    // 2000 ms and fires it.
    ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
    assertNull(shadowOf(intro).getNextStartedActivity());
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    assertTrue(intro.isFinishing());
  }

  @Test
  public void buttonOpensMainScreenAtOnceAndOnlyOnce() {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    intro.findViewById(R.id.allBtnBox).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    // Running well past the timeout with no second start shows that the button cancelled the
    // splash.
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertNull(shadowOf(intro).getNextStartedActivity());
  }

  @Test
  public void backOnIntroCancelsSplash() {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    // Back before the timeout drops the pending start and finishes the intro.
    intro.onBackPressed();
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertNull(shadowOf(intro).getNextStartedActivity());
    assertTrue(intro.isFinishing());
  }

  @Test
  public void phoneStateAnswerReadsLineNumberOrWarnsAndAsksAgain() {
    final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    final String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
    final int[] granted = {PackageManager.PERMISSION_GRANTED};
    shadowOf(intro.getApplication()).grantPermissions(phoneState);
    // Given in international form, the number is logged with the +82 prefix replaced by 0, giving
    // 01012345678.
    shadowOf(intro.getSystemService(TelephonyManager.class)).setLine1Number("+821012345678");
    // 1000 is the request code the intro uses for this permission, as the repeated request below
    // confirms.
    intro.onRequestPermissionsResult(1000, phoneState, granted);
    assertEquals("01012345678", ShadowLog.getLogsForTag("--------------").get(0).msg);
    assertNull(ShadowToast.getLatestToast());

    // Denying both permissions while the answer still says granted shows that the intro checks the
    // real permission state: it toasts the warning and asks again.
    shadowOf(intro.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
    intro.onRequestPermissionsResult(1000, phoneState, granted);
    assertEquals(intro.getString(R.string.ALERT_PERMISION_FAILED_READPHONESTATE), ShadowToast.getTextOfLatestToast());
    // The new request reuses code 1000 and asks only for READ_PHONE_STATE.
    assertEquals(1000, shadowOf(intro).getLastRequestedPermission().requestCode);
    assertArrayEquals(phoneState, shadowOf(intro).getLastRequestedPermission().requestedPermissions);
  }
}
