/*
 * Caps the left title's maximum width at one third of the width this row is offered, less the
 * row's padding and the title's side margins, and then measures the row normally. The cap is
 * recomputed on each measure pass before super.onMeasure, and a GONE title is left as it is.
 */
package com.dormeno.app.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.dormeno.app.R

class AppTitleRow
    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : LinearLayout(context, attrs) {
        override fun onMeasure(
            wSpec: Int,
            hSpec: Int,
        ) {
            findViewById<TextView>(R.id.title_left_text).apply {
                if (visibility != GONE) {
                    val lp = layoutParams as LayoutParams
                    val mode = MeasureSpec.getMode(wSpec)
                    // Cap the title at a third of the row's usable width.
                    val cap =
                        if (mode == MeasureSpec.UNSPECIFIED) {
                            // With no width limit there is nothing to divide, so the cap is
                            // lifted.
                            Int.MAX_VALUE
                        } else {
                            val avail =
                                MeasureSpec.getSize(wSpec) -
                                    this@AppTitleRow.paddingLeft -
                                    this@AppTitleRow.paddingRight -
                                    lp.leftMargin -
                                    lp.rightMargin
                            (if (avail < 0) 0 else avail) / 3
                        }
                    // Assigning only on change avoids re-triggering layout through the setter on
                    // every pass.
                    if (maxWidth != cap) maxWidth = cap
                }
            }
            super.onMeasure(wSpec, hSpec)
        }
    }
