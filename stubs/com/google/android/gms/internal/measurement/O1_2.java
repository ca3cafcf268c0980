// Stand-in for a Play services counter that the app bumps.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicInteger;

public final class O1_2 {
  public static final AtomicInteger i = new AtomicInteger();
}
