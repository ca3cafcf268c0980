// Stand-in for the AndroidX saved-state registry: providers kept by key, whose bundles the activity
// saves.
package androidx.savedstate;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateRegistry {
  /** Gives the bundle to save under its key. */
  public interface SavedStateProvider {
    Bundle saveState();
  }

  public final Map<String, SavedStateProvider> providers = new LinkedHashMap<>();

  public final void registerSavedStateProvider(final String key, final SavedStateProvider provider) {
    // A used key gets its provider replaced; AndroidX throws IllegalArgumentException.
    providers.put(key, provider);
  }
}
