/*
 * Holds integer attribute-id arrays for four custom view styleables, grouped in the nested
 * styleable object. @JvmField makes each array a plain static field for Java callers. The class
 * body has no members of its own, so the arrays are reached only as R.styleable.Name. Every value
 * is a fixed literal.
 */
package com.midatia.international.library.ui_components

class R {
    object styleable {
        /**
         * Attribute declare-styleable:MidatiaFeatureButton
         */
        @JvmField
        val MidatiaFeatureButton = intArrayOf(
            2130968884,
            2130968885,
            2130968886
        )

        /**
         * Attribute declare-styleable:MidatiaListItem
         */
        @JvmField
        val MidatiaListItem = intArrayOf(
            2130969423,
            2130969519
        )

        /**
         * Attribute declare-styleable:MidatiaPictureView
         */
        @JvmField
        val MidatiaPictureView = intArrayOf(
            2130968995
        )

        /**
         * Attribute declare-styleable:MidatiaProgressStepView
         */
        @JvmField
        val MidatiaProgressStepView = intArrayOf(
            2130968961,
            2130969369,
            2130969418
        )
    }
}
