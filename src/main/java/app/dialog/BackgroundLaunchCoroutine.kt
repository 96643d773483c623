/*
 * Suspends while collecting AppEvents.flow, handing each value to ActivityAction(activity, 1).
 */
package app.dialog

import com.dormeno.app.MainActivity
import events.AppEvents

suspend fun backgroundLaunchCoroutine(activity: MainActivity) {
    AppEvents.flow.collect(ActivityAction(activity, 1))
}
