// Stand-in for the AndroidX toolbar: the framework toolbar with its expanded-menu presenter.
package androidx.appcompat.widget;

import android.content.Context;

/**
 * Extends the framework toolbar; AndroidX's extends ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {
  public ExpandedMenuPresenter mExpandedMenuPresenter;

  public Toolbar(final Context context) {
    super(context);
  }
}
