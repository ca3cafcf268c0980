// Stand-in for the AndroidX toolbar presenter that holds the expanded menu item.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuItemImpl;

public class ExpandedMenuPresenter {
  public MenuItemImpl expandedItem;
}
