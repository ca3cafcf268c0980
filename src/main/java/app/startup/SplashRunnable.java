/*
 * Chooses the work in run by kind: kind 9 treats target as the IntroActivity and starts the main
 * screen through it, and any other kind throws only when run, not when constructed.
 */
package app.startup;

import kr.co.wa1004.sulorder2.IntroActivity;

/**
 * One runnable type for several targets. Kind 9 is the intro's splash timeout.
 */
public final class SplashRunnable implements Runnable {
  public final int kind;
  public final Object target;

  public SplashRunnable(final int kind, final Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 9:
        // The cast fails if kind 9 is paired with any target that is not an IntroActivity.
        IntroActivity.startMainActivity((IntroActivity) this.target);
        return;
      default:
        throw new UnsupportedOperationException("kind " + kind);
    }
  }
}
