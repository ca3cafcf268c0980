// Stand-in for the AndroidX listener that sets up the compat delegate before onCreate; there is no
// delegate here, so it has nothing to set up.
package androidx.appcompat.app;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import kr.co.wa1004.sulorder2.BaseActivity;

public final class DelegateContextListener implements OnContextAvailableListener {
  public final BaseActivity activity;

  public DelegateContextListener(final BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(final Context context) {
  }
}
