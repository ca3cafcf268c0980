package app.startup;

import android.os.Trace;

import androidx.emoji2.text.EmojiCompat;
import callback.StartupCallback;
import com.google.android.gms.internal.measurement.O1_2;

// Mode 0 bumps a shared counter, mode 1 loads EmojiCompat if it is configured, any other mode is unsupported.
public final class DispatchRunnable implements Runnable {
  public static final DispatchRunnable instance = new DispatchRunnable(0);
  public DispatchRunnable(int arg) {
    this.mode = arg;
    
  }

  public DispatchRunnable(StartupCallback arg) {
    this.mode = 2;
    
  }
  @Override
  public final void run() {
    switch (this.mode) {
            case 0: {
              O1_2.i.incrementAndGet();
              return;
            }
            case 1: {
                  try {
                      Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                      // get() is only reached when sInstance is non-null; otherwise the section opens and
                      // closes with no work.
                      if (EmojiCompat.sInstance != null) {
                          EmojiCompat.get().load();
                          break;
                      }
                      break;
                  }
                  finally {
                      // Runs even if load() throws, so every beginSection above is always closed and
                      // the trace stays balanced.
                      Trace.endSection();
                  }
            }
            default:
              // Throwing null raises a NullPointerException.
              throw null;
        }
    
    
  }

  public final int mode;

  
}
