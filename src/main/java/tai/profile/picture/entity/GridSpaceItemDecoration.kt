package tai.profile.picture.entity

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid of [spanCount] columns: [rowSpacing] dp between rows and [columnSpacing] dp
 * between columns, none at the outer edges.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val columnSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val dm = view.resources.displayMetrics
        val row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rowSpacing.toFloat(), dm).toInt()
        val column = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnSpacing.toFloat(), dm).toInt()
        val position = parent.getChildAdapterPosition(view)
        val col = position % spanCount
        outRect.left = col * column / spanCount
        outRect.right = column - (col + 1) * column / spanCount
        if (position >= spanCount) outRect.top = row
    }
}
