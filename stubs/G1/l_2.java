// Stand-in for the Kotlin one-argument function type.
package G1;

public interface l_2 {
  Object j(Object argument);
}
