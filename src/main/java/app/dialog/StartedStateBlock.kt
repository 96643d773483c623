package app.dialog

import com.dormeno.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * The block lifecycleStartedCoroutine repeats while the activity is started: it follows the file
 * selection (startupCoroutine) and the application events (backgroundLaunchCoroutine) until the
 * lifecycle drops below STARTED.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun StartedStateBlock(activity: MainActivity, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    launch { startupCoroutine(activity) }
    launch { backgroundLaunchCoroutine(activity) }
}
