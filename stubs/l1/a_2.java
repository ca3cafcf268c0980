// Stand-in for the library's provider type.
package l1;

public interface a_2 {
  Object get();
}
