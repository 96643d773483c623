package core

import app.dialog.EpisodeRef
import app.fs2.XFile

/**
 * Sort keys of an episode playlist entry (a video and its parsed name): season, then episode
 * number, then the file's display name. Names without a season sort first.
 */
object EpisodeSortKeys {
    val season: (Pair<XFile, EpisodeRef>) -> Comparable<*>? = { it.second.season }
    val episode: (Pair<XFile, EpisodeRef>) -> Comparable<*>? = { it.second.episode }
    val title: (Pair<XFile, EpisodeRef>) -> Comparable<*>? = { it.first.displayName }
}
