/*
 * Runs compareFiles on both files using the activity's compareOptions and returns its result
 * unchanged.
 */
package app.media

import app.fs2.XFile
import com.dormeno.app.ui.CompareActivity

private suspend fun compareLoadCoroutine(primary: XFile, other: XFile, activity: CompareActivity): Any? {
    val result = compareFiles(primary, other, activity.compareOptions)
    return result

}
