// Stand-in for the AndroidX default navigation bar scrims: translucent white and translucent black.
package androidx.activity;

public final class q_2 {
  public static final int a = 0xCCFFFFFF;
  public static final int b = 0x80000000;
}
