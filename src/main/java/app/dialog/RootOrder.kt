package app.dialog

/** Order of the tree's root items: the stored ids first, then every other known id in its default order. */
object RootOrder {
    @JvmStatic
    fun sort(stored: List<String>): List<String> {
        val known = StorageLocations.locations.map { it.id }
        return (stored.filter { it in known } + known).distinct()
    }
}
