/*
 * Decorates a RecyclerView. onDraw works out the horizontal span inside the parent's padding and,
 * when any child is attached, reads the adapter position of child 0. getItemOffsets reads the
 * adapter position of each item view, and onDrawOver only defers to the base class.
 */
package com.u8.peranyo.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FloatingItemDecoration : RecyclerView.ItemDecoration(){

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val left = parent.paddingLeft
        // For example, a width of 1080 with paddingRight 16 gives a right edge of 1064.
        val right = parent.width - parent.paddingRight
        // With no children attached, child 0 is never read.
        if(parent.childCount > 0){

            val layoutParams = parent.getChildAt(0).layoutParams as RecyclerView.LayoutParams

            val adapterPosition = layoutParams.viewAdapterPosition
            throw java.lang.NullPointerException()
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // adapterPosition is NO_POSITION (-1) while the item waits for an adapter update.
        val childAdapterPosition = parent.getChildViewHolder(view).adapterPosition
        throw java.lang.NullPointerException()
    }
}
