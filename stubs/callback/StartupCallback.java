// Stand-in for a library callback type that the app only names.
package callback;

public interface StartupCallback {
}
