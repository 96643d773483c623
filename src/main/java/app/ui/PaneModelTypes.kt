package app.ui

import app.fs2.XFile

/** Size of a folder-size node and its share (0..1) of the scanned root's size. */
data class SizeShare(val size: Long, val fraction: Float)

/** One node of a folder-size scan: the file, its total size and, for folders, its scanned children. */
class FolderSize(val file: XFile, val size: Long, val children: List<FolderSize>?)

/** Key and depth of a published row, for walking up to a row's ancestors. */
data class KeyDepth(val key: String, val depth: Int)

/** What a click on a group row does: open or close it (TOGGLE), or only close it (CLOSE). */
enum class GroupAction { TOGGLE, CLOSE }

/** Progress line of a file's details row; [isError] shows it as an error. */
data class DetailStatus(val message: String?, val isError: Boolean)
