// Stand-in for the AndroidX listener that sets up the compat delegate before onCreate; there is no
// delegate here, so it has nothing to set up.
package f;

import android.content.Context;

import kr.co.wa1004.sulorder2.BaseActivity;

public final class h_2 implements i_2.ContextListener {
  public final BaseActivity activity;

  public h_2(final BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(final Context context) {
  }
}
