/*
 * Takes the options from the CompareActivity and passes both files to DiffUtils.compareFiles,
 * returning its result unchanged.
 */
package app.ui

import app.fs2.XFile
import com.dormeno.app.ui.CompareActivity
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.compareCoroutine(left: XFile, right: XFile, loader: CompareActivity): Any? {
    val options = loader.options
    return DiffUtils.compareFiles(left, right, options)
}
