// Stand-in for an AndroidX menu item whose action view can be collapsed.
package androidx.appcompat.view.menu;

public class MenuItemImpl {
  public boolean expanded;

  public boolean collapseActionView() {
    final boolean wasExpanded = expanded;
    expanded = false;
    return wasExpanded;
  }
}
