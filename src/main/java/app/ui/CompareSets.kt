package app.ui

import app.fs2.XFile

/**
 * The result of looking compared entries up again on one side: files holds the file found for each
 * entry key, missing the keys whose parent directory could not be listed. Keys found in neither
 * set were simply not in a readable listing.
 */
data class CompareSets(val files: Map<String, XFile>, val missing: Set<String>)
