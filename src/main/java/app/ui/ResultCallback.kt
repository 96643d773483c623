package app.ui



/**
 * Runs a no-argument callback whatever result it is handed.
 */
class ResultCallback(val target: Any?) : (Any?) -> Any? {
    override fun invoke(b: Any?): Any? {
        val arg = b
            run { (target as SettingsActionLambda).invoke(); return Unit }
    }
}
