/*
 * Measures the size of each cloud account through the plugin, with a three-second limit per
 * account, and stores it in the shared SyncState before signalling a change. Accounts are handled
 * one after another, so each slow measurement delays the rest by up to that limit.
 */
package app.ui

import app.cloud.CloudAccount
import app.cloud.CloudSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal suspend fun measureAccounts(accounts: List<CloudAccount>, state: SyncState, plugin: CloudPlugin, session: CloudSession) {
    for (account in accounts) {
        val existing = state.states[account.id]
        // This file list is compared after measuring to detect changes made in the meantime.
        val snapshot = existing?.files ?: emptyList()
        // A failed measurement leaves the size unknown; cancellation still propagates.
        val size = try {
            withTimeout(3000L) {
                plugin.measureSize(session, account, snapshot)
            }
        } catch (e: TimeoutCancellationException) {
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val current = state.states[account.id]
        // The size is stored only if the account's files still equal the snapshot; otherwise the
        // result is dropped and sizing is left as it was.
        if (current != null && current.files == snapshot) {
            state.states[account.id] = current.copy(size = size, sizing = false)
        }
        // Listeners are notified for every account, even when nothing was stored.
        plugin.changes.notifyChanged()
    }
}
