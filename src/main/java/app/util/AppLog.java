/*
 * Writes every message at debug level under the single fixed tag SULORDER2, so the app's lines can
 * be filtered.
 */
package app.util;

import android.util.Log;

/**
 * The app's one log call, written to the Android log under the app's tag.
 */
public final class AppLog {
  public static final String TAG = "SULORDER2";

  public static void log(final String message) {
    Log.d(TAG, message);
  }
}
