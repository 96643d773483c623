package app.ui

import app.fs2.XFile

/**
 * Looks a directory up in the view model of the active pane (sort dialog).
 */
class ActiveDirectoryLookup(val target: Any?) : (Any?) -> Any? {
    override fun invoke(b: Any?): Any? {
        val arg = b
            run { val b = arg as XFile; val ctr = target as PanePagerController; return ctr.getPane(ctr.activePane)?.viewModel?.findDirectory(b) }
    }
}
