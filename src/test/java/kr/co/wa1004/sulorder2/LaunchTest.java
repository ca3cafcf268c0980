package kr.co.wa1004.sulorder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
  @Test
  public void introOpensMainScreenAfterSplash() {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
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
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertNull(shadowOf(intro).getNextStartedActivity());
  }

  @Test
  public void backOnIntroCancelsSplash() {
    IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
    intro.onBackPressed();
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertNull(shadowOf(intro).getNextStartedActivity());
    assertTrue(intro.isFinishing());
  }
}
