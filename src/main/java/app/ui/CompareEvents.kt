package app.ui

import app.fs2.XFile

/** One directory level of the folder comparison: the entries listed under [path] ("" = the roots). */
class CommandCallback(@JvmField val path: String, @JvmField val entries: List<CompareEntry>) : CompareEvent

/** An entry under [path] left out of the comparison because its name matched the exclude [pattern]. */
class MoveEntry(@JvmField val path: String, @JvmField val name: String, @JvmField val pattern: String) : CompareEvent

/** The comparison stopped at its entry limit; the tree reported so far is incomplete. */
object DoneSignal : CompareEvent
