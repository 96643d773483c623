package app.ui

import androidx.appcompat.app.AppCompatActivity
import app.fs2.XFile
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Launch block of the configuration backup (job 66, settings launcher 2): writes the backup into
 * the picked folder, encrypted with chars when they are not empty, and shows where it went
 * (shareResultJob).
 */
class ShareTarget(
    private val folder: XFile,
    private val activity: AppCompatActivity,
    private val chars: CharArray?,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    /** As a launch block of Java callers (the continuation argument is the launch's own, unused here). */
    constructor(folder: XFile, activity: AppCompatActivity, chars: CharArray?, completion: kotlin.coroutines.Continuation<*>?) : this(folder, activity, chars)

    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { shareResultJob(folder, activity, chars ?: CharArray(0)) }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
