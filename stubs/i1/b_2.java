// Stand-in for a library marker type.
package i1;

public interface b_2 {
}
