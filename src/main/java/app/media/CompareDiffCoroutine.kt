/*
 * Builds, for each compare item, its matched file on each side and a comparison state. Both roots
 * are matched once against the whole list, then every item is classified from the two lookups, and
 * the results keep the list's order.
 */
package app.media
import app.ui.CompareStatus as CompareState

import app.fs2.XFile
import com.dormeno.app.ui.CompareActivity

private suspend fun diffEntries(
    activity: CompareActivity,
    list: ArrayList<CompareItem>
): MutableList<Triple<CompareItem, Pair<XFile?, XFile?>, CompareState?>> {
    val leftMap: MatchResult
    val rightMap: MatchResult
    val out = ArrayList<Triple<CompareItem, Pair<XFile?, XFile?>, CompareState?>>(list.size)
    leftMap = CompareActivity.matchEntries(activity, list, activity.leftRoot)
    rightMap = CompareActivity.matchEntries(activity, list, activity.rightRoot)
    for (item in list) {
        val key = item.key
        val c = leftMap.map[key]
        val c1 = rightMap.map[key]
        val pair = Pair(c, c1)
        var state: CompareState?
        if (key in leftMap.set || key in rightMap.set) {
            state = CompareState.ERROR
        } else if (c == null && c1 == null) {
            state = null
        } else if (c == null) {
            state = CompareState.RIGHT_ONLY
        } else if (c1 == null) {
            state = CompareState.LEFT_ONLY
        } else {
            state = compareFiles(c, c1, activity.compareOptions)
        }
        out.add(Triple(item, pair, state))
    }
    return out
}
