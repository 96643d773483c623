package events

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Application-wide events the main screen follows while it is started.
 */
object AppEvents {
    /**
     * Whether the share server is running; MainActivity refreshes the strip share icons on each
     * change (ActivityAction kind 1). Whoever starts or stops the share sets the value.
     */
    @JvmField
    val flow = MutableStateFlow(false)
}
