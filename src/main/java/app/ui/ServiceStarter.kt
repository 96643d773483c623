/*
 * When invoked, collects the host's view-model stateHolder with an ActionHandler2, suspending
 * while it runs.
 */
package app.ui
import app.ui.BrowserFragment as ActivityHost

import kotlinx.coroutines.CoroutineScope

class ServiceStarter(private val service: ActivityHost) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        service.getViewModel().stateHolder.collect(ActionHandler2(2, service))
    }
}
