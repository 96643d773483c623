package app.ui

import app.fs2.XFile
import com.dormeno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity
import app.media.writeFile

/** Runs the write for [mediaFile] on the IO dispatcher and shows the result or the error message. */
internal suspend fun shareResultJob(
    mediaFile: XFile, context: AppCompatActivity, chars: CharArray,
) {
    val result = withContext(Dispatchers.IO) { mediaFile.writeFile(context, chars) }
    // The success value fills the saved text. A failure with no message still shows the failed
    // text.
    result.fold(
        onSuccess = {
            SecurityDialogs.showToast(context, context.getString(R.string.annotation_saved, it))
        },
        onFailure = {
            SecurityDialogs.showToast(context, context.getString(R.string.annotation_failed, it.message ?: ""))
        },
    )
}
