// Stand-in for the AndroidX array map that holds a push message's data.
package m;

import java.util.HashMap;

public final class k_2 extends HashMap<String, String> {
}
