// Stand-in for the AndroidX compat delegate's saved-state provider; the delegate keeps no state
// here, so it saves an empty bundle.
package X;

import android.os.Bundle;

import kr.co.wa1004.sulorder2.BaseActivity;

public final class a_2 implements d.Provider {
  public final BaseActivity activity;

  public a_2(final BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Bundle a() {
    return new Bundle();
  }
}
