// Stand-in for the library's provider type.
package com.google.firebase.inject;

public interface Provider {
  Object get();
}
