package app.git

/** How a path differs between two states of a repository (badges A, M, D in the status list). */
enum class ChangeKind {
    ADDED,
    MODIFIED,
    DELETED
}
