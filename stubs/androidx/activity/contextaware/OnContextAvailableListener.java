// Stand-in for the AndroidX listener that the activity calls with itself before its onCreate runs.
package androidx.activity.contextaware;

import android.content.Context;

public interface OnContextAvailableListener {
  void onContextAvailable(Context context);
}
