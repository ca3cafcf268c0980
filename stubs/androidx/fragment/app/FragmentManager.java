// Stand-in for the AndroidX fragment manager; the app only names it.
package androidx.fragment.app;

public class FragmentManager {
}
