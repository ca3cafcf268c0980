package app.bridge;

/**
 * The object behind the page's AndroidBridge interface. It offers the page no method.
 */
public final class AndroidBridge {
}
