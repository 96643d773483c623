/*
 * Runs the activity's compare step starting from its rootNode.
 */
package app.media

import com.dormeno.app.ui.CompareActivity

suspend fun CompareActivity.loadCompare() {
        executeCompare(rootNode)
    }
