package app.media

import app.fs2.XFile
import java.util.concurrent.ArrayBlockingQueue

/**
 * A name clash during a transfer that the user is asked about: primary is the source, secondary
 * the existing target, and tertiary the queue the answer arrives in, as a one-element DuplicateAction
 * array whose null entry means cancel (was kind 10 of app.compat.MultiRoleHolder).
 */
class DuplicateQuestion {
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null

    constructor(first: XFile, second: XFile) {
        primary = first
        secondary = second
        tertiary = ArrayBlockingQueue<Any?>(1)
    }
}
