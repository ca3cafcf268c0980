// Stand-in for the AndroidX saved-state registry: providers kept by key, whose bundles the activity
// saves.
package X;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class d {
  /** Gives the bundle to save under its key. */
  public interface Provider {
    Bundle a();
  }

  public final Map<String, Provider> providers = new LinkedHashMap<>();

  public final void e(final String key, final Provider provider) {
    providers.put(key, provider);
  }
}
