package app.git

/**
 * One commit of the log: its 40-hex [hash], the author's name and e-mail, the author time in
 * seconds since 1970 and the full [message] (the first line is the subject), the parent ids and the root tree id.
 */
class CommitInfo(
    @JvmField val hash: String,
    @JvmField val authorName: String,
    @JvmField val authorEmail: String,
    @JvmField val time: Long,
    @JvmField val message: String,
    @JvmField val parents: List<String>,
    @JvmField val tree: String?
)
