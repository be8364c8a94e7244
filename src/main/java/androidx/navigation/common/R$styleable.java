/*
 * Holds five attribute-id arrays for styled-attribute lookups; a TypedArray obtained with one of
 * them returns each value at that id's position in the array.
 */
package androidx.navigation.common;

public abstract class R$styleable {
    public static final int[] NavAction = {16842960, 2130968880, 2130968926, 2130968935, 2130969083, 2130969326, 2130969327, 2130969328, 2130969329};
    public static final int[] NavArgument = {16842755, 16843245, 2130968627, 2130969269};
    public static final int[] NavDeepLink = {16844014, 2130968576, 2130969225, 2130969569};
    public static final int[] NavGraphNavigator = {2130969403};
    public static final int[] Navigator = {16842753, 16842960};
}
