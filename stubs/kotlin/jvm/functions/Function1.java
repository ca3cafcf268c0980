// Stand-in for the Kotlin one-argument function type.
package kotlin.jvm.functions;

/**
 * Unlike Kotlin's generic Function1, this stub has no type parameters.
 */
public interface Function1 {
  Object invoke(Object argument);
}
