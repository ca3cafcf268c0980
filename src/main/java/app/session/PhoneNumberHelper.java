/*
 * Reads the device's line number once READ_PHONE_STATE or READ_SMS is granted, turning a +82
 * country prefix into a leading 0, and otherwise asks the user for READ_PHONE_STATE. The static
 * activity must be assigned before getPhoneNumber runs, and appContext is shared with
 * PreferenceStore, which reads it under this class's lock.
 */
package app.session;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

import kr.co.wa1004.sulorder2.BaseActivity;

public abstract class PhoneNumberHelper {

    public static BaseActivity activity = null;
    public static Context appContext = null;

    public static String getPhoneNumber() {
        String str = "android.permission.READ_PHONE_STATE";
        String str2 = "android.permission.READ_SMS";
        String[] permiss = new String[]{str, str2};

        String phoneNumber = "";

        // The loop walks the original two-entry array even after permiss is reassigned below,
        // because an enhanced for keeps the array it started with, so a denied READ_PHONE_STATE
        // still lets a granted READ_SMS supply the number.
        for (String p : permiss) {
            int permission = activity.checkSelfPermission(p);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                // Permission Ok
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                String tmp = telephonyManager.getLine1Number();
                // The line number may be unavailable on some devices
                if (tmp == null) {
                    tmp = "";
                }
                if (tmp.length() > 0) {
                    // replace changes every occurrence, not just a prefix: +821000000000 becomes
                    // 01000000000.
                    tmp = tmp.replace("+82", "0");
                }
                phoneNumber = tmp;
                // The first granted permission ends the search.
                break;
            } else {
                permiss = new String[]{str};
                // Reject empty permissions; notification permission is skipped below API 33
                HashSet<Integer> skipped = new HashSet<>();
                for (int i = 0; i < permiss.length; i++) {
                    if (TextUtils.isEmpty(permiss[i])) {
                        throw new IllegalArgumentException("Permission request for permissions "
                                + Arrays.toString(permiss) + " must not contain null or empty values");
                    }
                    if (Build.VERSION.SDK_INT < 33
                            && TextUtils.equals(permiss[i], "android.permission.POST_NOTIFICATIONS")) {
                        skipped.add(i);
                    }
                }
                int skippedCount = skipped.size();
                String[] filtered = skippedCount > 0 ? new String[permiss.length - skippedCount] : permiss;
                if (skippedCount > 0) {
                    if (skippedCount == permiss.length) {
                        // When every entry is filtered out, nothing is requested for this
                        // permission.
                        continue;
                    }
                    int j = 0;
                    for (int i = 0; i < permiss.length; i++) {
                        if (!skipped.contains(i)) {
                            filtered[j] = permiss[i];
                            j++;
                        }
                    }
                }

                // Request Permission
                activity.requestPermissions(permiss, 1000);
            }
        }

        // Empty when no permission was granted or the device reports no number.
        return phoneNumber;
    }
}
