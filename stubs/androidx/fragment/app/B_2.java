// Stand-in for an AndroidX fragment type; the app only names it.
package androidx.fragment.app;

public class B_2 {
}
