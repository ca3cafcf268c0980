// Stand-in for the AndroidX toolbar presenter that holds the expanded menu item.
package j;

import i.o_2;

public class ExpandedMenuPresenter {
  public o_2 expandedItem;
}
