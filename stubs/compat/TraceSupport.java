// Stand-in for the AndroidX tracing level that the app reads.
package compat;

public final class TraceSupport {
  public static int level;
}
