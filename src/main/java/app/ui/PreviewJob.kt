package app.ui

import androidx.appcompat.app.AppCompatActivity
import app.fs2.XFile
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Launch block of the configuration restore (settings launcher 3): PreviewLoader reads the
 * picked backup, asks for its password when it is encrypted, restores it and lets bridge rebuild
 * the settings screen.
 */
class PreviewJob(
    private val activity: AppCompatActivity,
    private val bridge: SettingsPrefReader,
    private val file: XFile,
) : Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<Unit>, Any?> {
    /** As a launch block of Java callers (the continuation argument is the launch's own, unused here). */
    constructor(activity: AppCompatActivity, bridge: SettingsPrefReader, file: XFile, completion: kotlin.coroutines.Continuation<*>?) : this(activity, bridge, file)

    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: kotlin.coroutines.Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { PreviewLoader(activity, bridge, file).load() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
