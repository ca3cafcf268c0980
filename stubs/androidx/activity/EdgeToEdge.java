// Stand-in for the AndroidX default navigation bar scrims: translucent white and translucent black.
package androidx.activity;

public final class EdgeToEdge {
  public static final int DefaultLightScrim = 0xCCFFFFFF;
  public static final int DefaultDarkScrim = 0x80000000;
}
