// Stand-in for the push message, read from the extras of the intent that delivers it: the
// notification's title and body under the gcm.notification. keys, the data under the other keys.
package r1;

import android.os.Bundle;

import m.k_2;

public final class r_2 {
  public final Bundle j;
  public k_2 data;

  public r_2(final Bundle extras) {
    this.j = extras;
  }

  public final k_2 a() {
    if (data == null) {
      data = new k_2();
      for (String key : j.keySet()) {
        final Object value = j.get(key);
        if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.") && !key.equals("from")) {
          data.put(key, (String) value);
        }
      }
    }
    return data;
  }

  public final s_2 b() {
    final String title = j.getString("gcm.notification.title");
    final String body = j.getString("gcm.notification.body");
    return title == null && body == null ? null : new s_2(title, body);
  }
}
