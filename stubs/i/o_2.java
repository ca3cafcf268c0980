// Stand-in for an AndroidX menu item whose action view can be collapsed.
package i;

public class o_2 {
  public boolean expanded;

  public boolean collapseActionView() {
    final boolean wasExpanded = expanded;
    expanded = false;
    return wasExpanded;
  }
}
