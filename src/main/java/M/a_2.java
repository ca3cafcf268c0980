package M;

/**
 * The app's version and the newest version the site has announced ("0" until it tells).
 */
public final class a_2 {
  public String currentVersion;
  public String newVersion;
}
