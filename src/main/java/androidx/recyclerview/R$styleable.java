/*
 * Holds the one attribute-id array for styled-attribute lookups, read back by position.
 */
package androidx.recyclerview;

public abstract class R$styleable {
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130969087, 2130969354, 2130969395, 2130969401};
}
