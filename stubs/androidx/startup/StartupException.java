// Stand-in for the AndroidX startup failure.
package androidx.startup;

public final class StartupException extends RuntimeException {
  public StartupException(final Throwable cause) {
    super(cause);
  }
}
