package app.git

/** One changed path of a status list and how it changed. */
class FileChange(@JvmField val path: String, @JvmField val changeType: ChangeKind)

/**
 * A repository's status: [staged] compares the index with HEAD, [modified] the work tree with the
 * index, and [untracked] lists work-tree paths the index does not know and no ignore rule covers
 * (a folder holding only such files is listed once, as "folder/").
 */
class GitStatus(
    @JvmField val staged: List<FileChange>,
    @JvmField val modified: List<FileChange>,
    @JvmField val untracked: List<String>
)
