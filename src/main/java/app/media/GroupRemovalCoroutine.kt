/*
 * Works through string groups one at a time. Each group is resolved on the view model's IO
 * dispatcher, and the result is applied. A cache key built from the group's kind is removed, then
 * state is refreshed. After the last group, the selection is moved to the current location's key,
 * and the session request flag is cleared.
 */
package app.media
import app.ui.BrowserViewModel

import kotlinx.coroutines.withContext

/**
 * Returns the next group whose first element isn't "group". An empty group is returned too,
 * because getOrNull gives null for it.
 */
private suspend fun nextGroup(it: Iterator<List<String>>): List<String>? {
    while (it.hasNext()) {
        val next = it.next()

        // Skip "group" first element
        if (next.getOrNull(0) != "group") {
            return next
        }
    }
    return null
}

private suspend fun removeGroups(owner: BrowserViewModel, groups: List<List<String>>) {
    groups.let { groups ->
        val iterator = groups.iterator()
        var list = nextGroup(iterator)
        while (list != null) {
            val group = list
            val entry = withContext(owner.ioDispatcher) {
                sourceResolver(group, owner)
            }
            if (entry != null) {
                if (group[0] == "apps" && !entry.file.isDir) owner.ignoredKeys.add(entry.key)
                owner.applyLoadedNode(entry, force = true)
            }
            // Also remove the entry's key from the caches
            val s = group[0]
            when (s) {
                "server" -> owner.loadingKeys.remove("s:" + group[1])
                "nestedfile", "file" -> {
                    val u = owner.authorizedKeys
                    // The !! throws if resolveShortcutPath returns null for the tab-joined group.
                    val s1 = resolveShortcutPath(group.joinToString("\t"), owner::sessionSchemeOf)!!
                    u.remove(s1)
                }

                "fav" -> owner.loadingKeys.remove("fav:" + group[1])
                "apps" -> {
                    val u = owner.authorizedKeys
                    val s1 = group[1]
                    u.remove("f:apps:$s1")
                }

                else -> {}
            }
            owner.applyPendingSession()
            owner.refreshState()
            list = nextGroup(iterator)
        }
        val c = owner.currentLocation
        // Only a selection equal to the plain "f:scheme:path" key of the current location is
        // replaced.
        if (c != null && owner.selectedKey == "f:" + c.scheme + ":" + c.path) {
            val s = owner.findKeyOf(c)
            if (s != null) owner.selectedKey = s
        }
        owner.sessionRequested = false
        owner.refreshState()
    }
}
