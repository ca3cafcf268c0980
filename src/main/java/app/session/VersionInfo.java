/*
 * A plain holder of two mutable version strings, with no logic of its own.
 */
package app.session;

/**
 * The app's version and the newest version the site has announced ("0" until it tells).
 */
public final class VersionInfo {
  public String currentVersion;
  public String newVersion;
}
