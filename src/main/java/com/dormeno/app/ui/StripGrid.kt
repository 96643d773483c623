package com.dormeno.app.ui

import app.dialog.MenuItemRegistry
import app.dialog.MenuItem2

import androidx.core.content.ContextCompat as ResourceColors

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout

/**
 * Grid for the toolbar strip. [updateItems] arranges the strip items in their saved order
 * and shows only the enabled ones; [onMeasure] packs the children that are not GONE row by
 * row into the current column count.
 */
class StripGrid(context: Context, attrs: AttributeSet?) : GridLayout(context, attrs, 0) {

    private var lastItems: List<Pair<String, Boolean>>? = null

    /**
     * When true, a hairline divider is painted between stacked rows by
     * [dispatchDraw] (over the children). Default false.
     */
    var dividers = false
        set(value) { if (field != value) { field = value; invalidate() } }

    private val dividerPaint = Paint().apply {
        color = ResourceColors.getColor(context, 2131034168)
        alpha = 190
    }
    /**
     * Never thinner than 1 px: density 1.5 gives 0.75, raised to 1; density 3 gives 1.5.
     */
    private val dividerThickness = (context.resources.displayMetrics.density * 0.5f).coerceAtLeast(1f)
    private val dividerInset = context.resources.displayMetrics.density * 6f

    /**
     * Re-adds the strip item views in the saved order. An item is shown when its id is in
     * [set] and its visibility preference (or its default) is on; otherwise it is GONE.
     * Nothing changes when the order and visibility equal the last applied ones.
     *
     * @param set item ids that may be shown.
     */
    fun updateItems(set: Set<String>) {
        val prefs = context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
        val savedOrder = prefs.getString("strip_item_order", null)
        val itemOrder: List<String> = savedOrder?.split(',')
            ?: emptyList()
        val filteredItems = MenuItemRegistry.selectItems(itemOrder) as List<MenuItem2>

        // first throws when itemId is not a registered item.
        val visibilityProvider = { itemId: String ->
            itemId in set && context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                .getBoolean("strip_item_" + itemId,
                    MenuItemRegistry.items.first { it.itemId == itemId }.visibleByDefault)
        }

        val keyed = filteredItems.map { item -> item.itemId to visibilityProvider(item.itemId) }
        // When the order and visibility match the last applied list, the views are not removed and
        // re-added, so no extra layout pass runs.
        if (lastItems == keyed) return
        lastItems = keyed

        // Views are looked up before removeAllViews, because findViewById only searches attached
        // children and would return null afterwards.
        val keyedViews = filteredItems.map { it to findViewById<View>(it.viewId) }
        removeAllViews()
        for ((item, view) in keyedViews) {
            view.layoutParams = (view.layoutParams as LayoutParams).apply {
                // Cells are cleared here; onMeasure assigns them from the new order.
                rowSpec = spec(UNDEFINED)
                columnSpec = spec(UNDEFINED, FILL, 1f)
            }
            view.visibility = if (item.itemId in set &&
                context.getSharedPreferences("twig_prefs", Context.MODE_PRIVATE)
                    .getBoolean("strip_item_" + item.itemId,
                        MenuItemRegistry.items.first { it.itemId == item.itemId }.visibleByDefault)
            ) VISIBLE else GONE
            addView(view)
        }
    }

    /**
     * Paints a hairline at each distinct bottom edge of the children that are not GONE,
     * except the lowest one, spanning the content width (padding and [dividerInset]
     * excluded). Nothing is drawn with fewer than two such children or with [dividers] off.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!dividers) return
        val rowBottoms = (0 until childCount).map { getChildAt(it) }
            .filter { it.visibility != GONE }
            .let { visible -> if (visible.size < 2) {
                return
            } else visible.map { it.bottom } }
        val contentHeight = rowBottoms.max()
        val left = paddingLeft.toFloat() + dividerInset
        val right = (width - paddingRight).toFloat() - dividerInset
        // Children in one row share a bottom edge, so distinct draws one line per row. Filtering
        // out the largest bottom leaves the lowest row without a divider.
        rowBottoms.distinct().sorted()
            .filter { it < contentHeight }
            .forEach { y ->
                canvas.drawRect(left, y.toFloat(), right, y + dividerThickness, dividerPaint)
            }
    }

    /**
     * Places the children that are not GONE in sequential cells; GONE children get cell
     * (0,0) without weight. Layout params are only replaced when their specs change.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var visibleIdx = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val isVisible = child.visibility != GONE
            // For example, with 3 columns the fifth visible child (visibleIdx 4) goes to row 1,
            // column 1.
            val targetRow = spec(if (isVisible) visibleIdx / columnCount else 0)
            val targetCol = spec(if (isVisible) visibleIdx % columnCount else 0, FILL, if (isVisible) 1f else 0f)
            val params = child.layoutParams as LayoutParams
            // Assigning layoutParams requests a new layout, so specs are replaced only when they
            // differ, and measuring does not keep requesting layout.
            if (params.rowSpec != targetRow || params.columnSpec != targetCol) {
                params.rowSpec = targetRow
                params.columnSpec = targetCol
                child.layoutParams = params
            }
            if (isVisible) visibleIdx++
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Set the column count and reset every child's cell so the next measure pass places
     * them against the new column count.
     */
    fun setColumns(columns: Int) {
        if (columnCount == columns) return
        for (i in 0 until childCount) {
            getChildAt(i).layoutParams = (getChildAt(i).layoutParams as LayoutParams).apply {
                rowSpec = spec(UNDEFINED)
                columnSpec = spec(UNDEFINED, FILL, 1f)
            }
        }
        // Cells are reset before the count changes, so no child keeps a column index beyond a
        // smaller count.
        columnCount = columns
    }

    companion object {
        /**
         * Re-applies every registered item's visibility from the current preference
         * state, with all registered item ids allowed.
         */
        @JvmStatic
        fun refreshAll(grid: StripGrid) {
            // All ids are allowed, so the preferences alone decide visibility.
            grid.updateItems(MenuItemRegistry.items.map { it.itemId }.toSet())
        }
    }
}
