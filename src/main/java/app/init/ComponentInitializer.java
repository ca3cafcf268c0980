/*
 * Declares a unit the registry builds: create returns the built object for a context, and
 * dependencies returns the classes that must be built before it.
 */
package app.init;

import android.content.Context;

import java.util.List;

/**
 * A component that ComponentRegistry builds once, after the classes it depends on.
 */
public interface ComponentInitializer {
  Object create(Context context);

  List dependencies();
}
