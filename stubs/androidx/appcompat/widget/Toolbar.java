// Stand-in for the AndroidX toolbar: the framework toolbar with its expanded-menu presenter U.
package androidx.appcompat.widget;

import android.content.Context;

import j.ExpandedMenuPresenter;

public class Toolbar extends android.widget.Toolbar {
  public ExpandedMenuPresenter U;

  public Toolbar(final Context context) {
    super(context);
  }
}
