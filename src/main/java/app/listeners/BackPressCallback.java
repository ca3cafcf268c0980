package app.listeners;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.wa1004.sulorder2.MainActivity;

/**
 * Mode 0 serves the main activity and starts enabled. Mode 1 serves an owner and starts disabled.
 */
public final class BackPressCallback {
  public boolean enabled;
  /**
   * Copy-on-write, so the list can be iterated while entries are added or removed.
   */
  public final CopyOnWriteArrayList callbacks;
  public int mode;
  public Object host;
  public OnBackPressedDispatcher dispatcher;

  public BackPressCallback(final boolean enabled) {
    this.enabled = enabled;
    this.callbacks = new CopyOnWriteArrayList();
  }

  public BackPressCallback(final MainActivity mainActivity) {
    this(true);
    this.mode = 0;
    this.host = mainActivity;
  }

  public BackPressCallback(final FragmentManager owner) {
    this(false);
    this.mode = 1;
    this.host = owner;
  }

  /**
   * Called by the dispatcher on back. The main activity goes back in its WebView; an owner has
   * nothing to do here.
   */
  public final void handleOnBackPressed() {
    if (mode == 0) {
      ((MainActivity) host).goBackInWebView();
    }
  }
}
