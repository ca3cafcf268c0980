/*
 * Implements the Firebase Provider by forwarding get to whichever Provider is currently stored in
 * delegate.
 */
package app.inject;

import Z0.f_2;

import com.google.firebase.inject.Provider;

public final class LazyProvider implements Provider {
  public static final U0.i_2 sentinel = new U0.i_2(4);

  public static final f_2 unitHolder = new f_2(1);
  public volatile Provider delegate;
  public U0.i_2 holder;

  @Override
  public final Object get() {
    // delegate must be assigned before get runs, or this throws.
    return delegate.get();
  }
}
