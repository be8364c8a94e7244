/*
 * Holds two attribute-id arrays, built once in the static initializer, for styled-attribute
 * lookups. A TypedArray obtained with one of them returns each value at that id's position in the
 * array.
 */
package androidx.coordinatorlayout;

public abstract class R$styleable {
    public static final int[] CoordinatorLayout;
    public static final int[] CoordinatorLayout_Layout;

    static {
        int[] coordinatorAttrs = new int[2];
        coordinatorAttrs[0] = 2130969074;
        coordinatorAttrs[1] = 2130969415;
        CoordinatorLayout = coordinatorAttrs;

        // Each entry's position here is the index a reader uses, so moving an entry changes the
        // index of every entry after it.
        int[] layoutAttrs = new int[7];
        // 16842931 is android:layout_gravity
        layoutAttrs[0] = 16842931;
        layoutAttrs[1] = 2130969088;
        layoutAttrs[2] = 2130969089;
        layoutAttrs[3] = 2130969090;
        layoutAttrs[4] = 2130969135;
        layoutAttrs[5] = 2130969144;
        layoutAttrs[6] = 2130969145;
        CoordinatorLayout_Layout = layoutAttrs;
    }
}
