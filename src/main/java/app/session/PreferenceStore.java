/*
 * Reads, writes and removes string values in the private SULORDER2 shared preferences file, using
 * the context stored in PhoneNumberHelper.appContext. Each method holds the class lock, then
 * object, then briefly PhoneNumberHelper's class lock to read the context; any exception,
 * including one from a context not yet set, is swallowed.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceStore {
  public static final Object object = new Object();

  public static synchronized void clearPushLink() {
    try {
      synchronized (object) {
        Context context;
        synchronized (PhoneNumberHelper.class) {
          context = PhoneNumberHelper.appContext;
        }
        SharedPreferences prefs = context.getSharedPreferences("SULORDER2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("PUSH_LINK");
        // commit writes synchronously before returning; its boolean result is discarded.
        editor.commit();
      }
    }
    catch (Exception e) {
      // Failures are ignored
    }
  }

  public static synchronized String getPreference(String key) {
    String out = "";
    try {
      synchronized (object) {
        Context context;
        synchronized (PhoneNumberHelper.class) {
          context = PhoneNumberHelper.appContext;
        }
        SharedPreferences prefs = context.getSharedPreferences("SULORDER2", Context.MODE_PRIVATE);

        // A missing key yields an empty string, the same as a failure.
        out = prefs.getString(key, "");
      }
    }
    catch (Exception e) {
      // Failures fall back to an empty value
    }
    return out;
  }

  public static synchronized void putPreference(String key, String value) {
    try {
      synchronized (object) {
        Context context;
        synchronized (PhoneNumberHelper.class) {
          context = PhoneNumberHelper.appContext;
        }
        SharedPreferences prefs = context.getSharedPreferences("SULORDER2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
      }
    }
    catch (Exception e) {
      // Failures are ignored
    }
  }
}
