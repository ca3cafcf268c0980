/*
 * Click handler shared by several screens, where kind decides what target is and what happens.
 * Kind 0 cancels the intro's pending splash timeout and opens the main activity right away. Kind 1
 * sends message 1, carrying the controller's payload, to its handler. Kind 2 activates a trigger.
 * Any other kind collapses the toolbar's expanded action view, if there is one.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.ScreenController;
import androidx.appcompat.view.ActionTrigger;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ExpandedMenuPresenter;
import androidx.appcompat.widget.Toolbar;

import kr.co.wa1004.sulorder2.IntroActivity;

public final class MultiClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;

  public MultiClickListener(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(final View view) {

    switch (kind) {
      case 0:
        final IntroActivity intro = (IntroActivity) this.target;
        intro.handler.removeCallbacks(intro.splashTimeout);
        IntroActivity.startMainActivity(intro);
        return;
      case 1:
        final ScreenController controller = (ScreenController) this.target;
        controller.handler.obtainMessage(1, controller.payload).sendToTarget();
        return;
      case 2:
        final ActionTrigger trigger = (ActionTrigger) this.target;
        trigger.activate();
        return;
      default:
        final Toolbar toolbar = (Toolbar) this.target;
        final ExpandedMenuPresenter presenter = toolbar.mExpandedMenuPresenter;
        MenuItemImpl item;
        // A toolbar with no presenter, or a presenter with nothing expanded, makes the click do
        // nothing.
        if (presenter == null) {
          item = null;
        } else {
          item = presenter.expandedItem;
        }
        if (item != null) {
          item.collapseActionView();
        }
    }
  }
}
