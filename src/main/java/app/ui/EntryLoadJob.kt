package app.ui

import android.os.SystemClock
import kotlinx.coroutines.withContext

/**
 * 异步加载 [key] 对应的结果，并写入 [BrowserState.indexByKey] 缓存。
 * @param manager 当前浏览器控制器
 * @param key 目标键
 * @param cached 缓存的先前值，用于确定是否需要补发 [BrowserState.rebuildList]
 */
class EntryLoadJob(
    private val manager: BrowserState,
    private val key: String,
    private val cached: CapacitySample?,
) {
    /** 执行异步加载并写回缓存。 */
    suspend fun run() {
        // 在 manager.dispatcher 上加载；无论成败最后都把 key 移出进行中集合。
        try {
            val bytes = withContext(manager.dispatcher) { LookupCoroutine(manager, key).lookup() }
            // The load time comes from elapsedRealtime, which wall-clock changes do not affect.
            manager.indexByKey.put(key, CapacitySample(bytes, SystemClock.elapsedRealtime()))
            // 结果与缓存的旧值不同时才刷新列表
            if (bytes != cached?.bytes) manager.rebuildList()
        } finally {
            // In finally, so a failed or cancelled load still frees this key for a later attempt.
            manager.activeKeys4.remove(key)
        }
    }
}
