// Stand-in for the AndroidX compat delegate's saved-state provider; the delegate keeps no state
// here, so it saves an empty bundle.
package androidx.appcompat.app;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import kr.co.wa1004.sulorder2.BaseActivity;

public final class DelegateStateProvider implements SavedStateRegistry.SavedStateProvider {
  public final BaseActivity activity;

  public DelegateStateProvider(final BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Bundle saveState() {
    return new Bundle();
  }
}
