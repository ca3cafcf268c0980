// Stand-in for the AndroidX activity base class.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppCompatActivity extends Activity {
  public final SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
  public final List<OnContextAvailableListener> contextListeners = new ArrayList<>();
  public final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());

  public final SavedStateRegistry getSavedStateRegistry() {
    return savedStateRegistry;
  }

  /**
   * Only stores the listener; AndroidX calls it at once when the context is already available, so
   * here a listener added after onCreate is never called.
   */
  public final void addOnContextAvailableListener(final OnContextAvailableListener listener) {
    contextListeners.add(listener);
  }

  public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
    return onBackPressedDispatcher;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    for (OnContextAvailableListener listener : contextListeners) {
      listener.onContextAvailable(this);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    for (Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry : savedStateRegistry.providers.entrySet()) {
      outState.putBundle(entry.getKey(), entry.getValue().saveState());
    }
  }

  @Override
  public void onBackPressed() {
    onBackPressedDispatcher.onBackPressed();
  }
}
