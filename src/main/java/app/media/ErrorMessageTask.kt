package app.media
import com.dormeno.app.R

import app.fs2.XFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AppCompatActivity

class ErrorMessageTask(
    private val context: AppCompatActivity,
    private val path: XFile,
    private val blob: CharArray,
) {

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
