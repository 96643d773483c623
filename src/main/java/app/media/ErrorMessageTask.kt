package app.media
import com.dormeno.app.R

import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity
import app.ui.StreamWriteCoroutine
import kotlinx.coroutines.coroutineScope
import app.ui.SecurityDialogs.showToast
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block of the configuration backup (SettingsResultHandler 2): writes the backup
 * into the picked folder [path], encrypted with [blob] when it is not empty, and shows where it went.
 */
class ErrorMessageTask(
    private val context: AppCompatActivity,
    private val path: XFile,
    private val blob: CharArray,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /** As Java callers launch it (the continuation argument is the launch's own, unused here). */
    constructor(path: XFile, context: AppCompatActivity, blob: CharArray?, completion: Continuation<*>?) : this(context, path, blob ?: CharArray(0))

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { run() }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    suspend fun run() {
        // The write runs on the IO dispatcher; the toast is shown after returning to the caller's
        // context.
        val result = withContext(Dispatchers.IO) {
            path.writeFile(context, blob)
        }

        val failure = result.exceptionOrNull()
        if (failure == null) {
            val message = context.getString(
                R.string.unlock_encrypted_save_success,
                result.getOrNull(),
            )
            showToast(context, message)
        } else {
            // A failure without a message still fills the format argument, with empty text.
            val errorText = failure.message ?: ""
            val message = context.getString(
                R.string.unlock_encrypted_save_error,
                errorText,
            )
            showToast(context, message)
        }
    }
}

/** Writes a new backup file into this folder (StreamWriteCoroutine): its path, or the failure. */
internal suspend fun XFile.writeFile(context: AppCompatActivity, blob: CharArray): Result<String> {
    val written = coroutineScope(StreamWriteCoroutine(this, context, blob, null) as suspend CoroutineScope.() -> E2.g_2)
    return E2.g_2.a(written.X)?.let { Result.failure(it) } ?: Result.success(written.X as String)
}
