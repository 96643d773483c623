/*
 * Runs lockedDb.query inside runWithContext, catching any thrown exception into the returned
 * Result.
 */
package app.ui

import app.database.LockedDatabase

private suspend fun SyncRepository.recordFetchCoroutine(
    lockedDb: LockedDatabase,
    detailSchemaList: ShareInfo,
    queryFragment: String
  ) = runCatching {
    runWithContext { lockedDb.query(detailSchemaList, queryFragment) }
  }
