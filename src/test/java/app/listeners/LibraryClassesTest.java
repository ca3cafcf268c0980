/*
 * Exercises two dispatch classes that pick their behaviour by mode or kind, run against library
 * objects. DispatchRunnable's shared instance raises O1_2.i by one per run. Mode 1 starts
 * EmojiCompat loading only when an instance is set and does nothing when none is set. The
 * constructor taking a StartupCallback gives a mode that throws NullPointerException on a null
 * callback. MultiClickListener kind 1 sends the controller's payload as message 1 on its handler,
 * kind 2 activates an ActionTrigger once, and kind 3 collapses a Toolbar's expanded menu item,
 * doing nothing when there is no presenter or no expanded item.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.ScreenController;
import androidx.appcompat.view.ActionTrigger;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ExpandedMenuPresenter;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.EmojiCompat;

import app.startup.DispatchRunnable;

import com.google.android.gms.internal.measurement.O1_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {
  @Test
  public void dispatchRunnableCountsLoadsEmojiWhenConfiguredAndRejectsOtherModes() {
    // Reads the value before running, so the check holds whatever earlier tests left in the
    // static.
    final int count = O1_2.i.get();
    DispatchRunnable.instance.run();
    assertEquals(count + 1, O1_2.i.get());

    // With no EmojiCompat instance set, mode 1 must run without throwing.
    EmojiCompat.sInstance = null;
    new DispatchRunnable(1).run();
    EmojiCompat.sInstance = new EmojiCompat();
    new DispatchRunnable(1).run();
    assertTrue(EmojiCompat.sInstance.loading);
    // Resets the static so that later tests see no instance.
    EmojiCompat.sInstance = null;

    // Reaching the AssertionError means nothing was thrown; only the expected NullPointerException
    // is caught, so the AssertionError fails the test.
    try {
      new DispatchRunnable((callback.StartupCallback) null).run();
      throw new AssertionError("mode 2 ran");
    } catch (NullPointerException expected) {
    }
  }

  @Test
  public void multiClickListenerKinds() {
    final Context context = RuntimeEnvironment.getApplication();
    final View view = new View(context);
    final List<Message> sent = new ArrayList<>();
    final ScreenController controller = new ScreenController();
    controller.payload = "payload";
    // The handler callback keeps a copy made with Message.obtain, because the looper recycles the
    // original once it has been handled.
    controller.handler = new Handler(Looper.getMainLooper(), message -> sent.add(Message.obtain(message)));
    new MultiClickListener(1, controller).onClick(view);
    // The click sends its message through the handler, so idling the main looper is needed to
    // deliver it.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, sent.get(0).what);
    assertSame("payload", sent.get(0).obj);

    final ActionTrigger trigger = new ActionTrigger();
    new MultiClickListener(2, trigger).onClick(view);
    assertEquals(1, trigger.activations);

    final Toolbar toolbar = new Toolbar(context);
    // A toolbar with no presenter must take the click without throwing.
    new MultiClickListener(3, toolbar).onClick(view);
    toolbar.mExpandedMenuPresenter = new ExpandedMenuPresenter();
    // A presenter with no expanded item must not throw either.
    new MultiClickListener(3, toolbar).onClick(view);
    toolbar.mExpandedMenuPresenter.expandedItem = new MenuItemImpl();
    toolbar.mExpandedMenuPresenter.expandedItem.expanded = true;
    // Only when an item is expanded does the click collapse it.
    new MultiClickListener(3, toolbar).onClick(view);
    assertFalse(toolbar.mExpandedMenuPresenter.expandedItem.expanded);
  }
}
