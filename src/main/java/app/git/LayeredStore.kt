package app.git

/**
 * Two stores seen as one: a linked work tree's own git directory ([first]: HEAD, index) over the
 * repository's common directory ([second]: objects, refs). A path found in [first] wins.
 */
class LayeredStore(@JvmField val first: ObjectStore, @JvmField val second: ObjectStore) : ObjectStore {

    override fun getEntry(path: String): ItemInfo? = first.getEntry(path) ?: second.getEntry(path)

    override fun listChildren(path: String): List<ItemInfo> {
        val merged = LinkedHashMap<String, ItemInfo>()
        for (item in second.listChildren(path)) merged[item.name] = item
        for (item in first.listChildren(path)) merged[item.name] = item
        return merged.values.sortedBy { it.name }
    }

    override fun readFile(path: String): ByteArray? = first.readFile(path) ?: second.readFile(path)
}
