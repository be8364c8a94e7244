/*
 * Lays out a RecyclerView's items in one fixed, non-scrolling line, sizing the layout params so
 * the items share the padded width or height equally. Each of the three layout-param factories
 * passes its result through spanLayoutSize, which reads the manager's current size, padding and
 * item count at the moment the params are generated.
 */
package com.midatia.international.library.ui_components.component.progress_step

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class AutoFitLinearLayoutManager(
   context: Context,
   attrs: AttributeSet?,
   defStyleAttr: Int,
   defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
   /**
    * Scrolling is turned off on both axes, since the items are sized to fit the available space
    * exactly.
    */
   override fun canScrollHorizontally(): Boolean {
      return false
   }

   override fun canScrollVertically(): Boolean {
      return false
   }

   override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
      val layoutParams =
         RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
      return spanLayoutSize(layoutParams)
   }

   override fun generateLayoutParams(
      context: Context,
      attrs: AttributeSet
   ): RecyclerView.LayoutParams {
      return spanLayoutSize(RecyclerView.LayoutParams(context, attrs))
   }

   // Splits the available space evenly among all items along the orientation
   fun spanLayoutSize(layoutParams: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
      // Orientation 0 is horizontal and 1 vertical; for example a width of 400 with 20 padding on
      // each side and 4 items gives each item a width of 90.
      if (orientation == 0) {
         layoutParams.width =
            ((width - paddingRight - paddingLeft).toDouble() / itemCount).roundToInt()
      } else if (orientation == 1) {
         layoutParams.height =
            ((height - paddingBottom - paddingTop).toDouble() / itemCount).roundToInt()
      }

      return layoutParams
   }

   override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
      return spanLayoutSize(super.generateLayoutParams(layoutParams))
   }
}
