/*
 * Handles each non-group entry in order. It resolves the entry on controller.dispatcher, writes
 * the result back, and removes the entry's key from bookmarkKeys or checkedKeys2 according to its
 * type in entry[0]. It then restores the session and rebuilds the list, so the view updates after
 * every entry. When the entries run out, currentKey is remapped, loading is cleared and stale keys
 * are reset.
 */
package app.ui

import kotlinx.coroutines.withContext

class EntryCleanupJob(
    private val entries: ArrayList<List<String>>,
    private val controller: BrowserState,
) {
    suspend fun run() {
        // 逐条处理：先在 controller.dispatcher 上解析条目，再写回状态。
        val iterator = entries.iterator()
        while (true) {
            val entry = nextEntry(iterator) ?: break
            val resolved = withContext(controller.dispatcher) {
                resolvePath(controller, entry)
            }
            // 加载已结束时直接返回，不再写回状态
            if (!controller.loading) return
            if (resolved != null) {
                if (entry[0] == "apps" && !resolved.source.isDir) controller.checkedKeys.add(resolved.key)
                controller.applyLoaded(resolved, true)
            }
            when (entry[0]) {
                "server" -> controller.bookmarkKeys.remove("s:${entry[1]}")
                "fav" -> controller.bookmarkKeys.remove("fav:${entry[1]}")
                // 类别根条目在集合里是 f:apps:<path> 形
                "apps" -> controller.checkedKeys2.remove("f:apps:${entry[1]}")
                // file / nestedfile：按 sessionSchemeOf 规约出 checkedKeys2 的 key 再移除
                "file", "nestedfile" -> {
                    // For example, [file, a, b] becomes "file\ta\tb". If resolveSpec returns null,
                    // !! throws and ends the run.
                    val spec = entry.joinToString("\t")
                    val key = resolveSpec(spec, controller::sessionSchemeOf)
                    controller.checkedKeys2.remove(key!!)
                }
            }
            controller.restoreSession()
            controller.rebuildList()
        }

        // Reached only when the entries run out; the early return above skips this block and the
        // reset below it.
        controller.selectedFile?.let { sf ->
            val selectedKey2 = "f:${sf.scheme}:${sf.path}"
            if (controller.currentKey == selectedKey2) controller.findKeyForFile(sf)?.let { controller.currentKey = it }
        }
        controller.loading = false
        controller.resetStaleKey()
    }

    // 找下一个「需解析」的条目（跳过 group 占位），找不到返回 null
    private fun nextEntry(iterator: Iterator<List<String>>): List<String>? {
        while (iterator.hasNext()) {
            val e = iterator.next()
            // getOrNull lets an empty entry through instead of throwing here.
            if (e.getOrNull(0) != "group") return e
        }
        return null
    }
}
