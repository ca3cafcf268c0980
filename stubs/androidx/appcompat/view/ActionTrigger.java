// Stand-in for an AndroidX action that a click activates; it counts its activations.
package androidx.appcompat.view;

public class ActionTrigger {
  public int activations;

  public void activate() {
    activations++;
  }
}
