/*
 * Holds a one-entry attribute-id array for styled-attribute lookups.
 */
package androidx.swiperefreshlayout;

public abstract class R$styleable {
    public static final int[] SwipeRefreshLayout = {2130969432};
}
