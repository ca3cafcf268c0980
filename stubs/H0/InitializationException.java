// Stand-in for the AndroidX startup failure.
package H0;

public final class InitializationException extends RuntimeException {
  public InitializationException(final Throwable cause) {
    super(cause);
  }
}
