package com.jalvirix.serversync

import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.sync.SyncBusyException
import app.mapper.ServerConfigWriter
import app.sync.SyncCoordinator
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Per-provider sync concurrency manager.
 *
 * Each provider has its own [Mutex], so at most one pull runs for it at a
 * time; a second caller is turned away instead of waiting. Every pull
 * reports its progress and outcome through [SyncStatusStore], and
 * [getState] builds the status shown for a provider from the persisted
 * sync counters plus that live feed.
 */
class ServerSyncManager(
  private val store: LibraryStore,
  private val http: ServerSyncClient,
  private val registry: ProviderRegistry = ProviderRegistry.INSTANCE,
  private val sync: SyncCoordinator = SyncCoordinator.forStore(store),
  private val configWriter: ServerConfigWriter = ServerConfigWriter(store),
  /** Called with the provider id after a pull whose result was applied;
   *  its failures are ignored. */
  private val onCommitted: (providerId: String) -> Unit = {},
  private val clock: () -> Long = { System.currentTimeMillis() },
) {
  /** Per-provider sync mutexes â€” at most one sync per provider at a time. */
  private val locks = ConcurrentHashMap<String, Mutex>()

  /** Read of the persisted sync counters for [serverId]. */
  fun loadSyncInfo(serverId: String): SyncSnapshot {
    val dao = store.database().sourceDao()
    val server = dao.server(serverId)
    val state = dao.syncState(serverId)
    return SyncSnapshot(
      server != null,
      store.database().syncDao().countServerAudiobooks(serverId),
      state?.fingerprint,
      state?.lastSyncAt ?: 0L,
    )
  }

  /**
   * Signs [providerId] out, deletes its synced server data and saved
   * configuration, and resets its published status.
   */
  suspend fun removeProvider(providerId: String) {
    val provider = registry.getById(providerId) ?: return
    // The server id is read before signing out, so its data can still be deleted afterwards.
    val serverId = withContext(Dispatchers.IO) { provider.savedServer?.serverId }
    provider.verify()
    withContext(Dispatchers.IO) {
      if (serverId != null) {
        sync.awaitAndClear(serverId)
      }
      configWriter.clear(provider.id)
    }
    SyncStatusStore.INSTANCE.clearProvider(provider.id)
    SyncStatusStore.INSTANCE.publish(idleStatus(provider.id))
  }

  // putIfAbsent returns the mutex another caller stored first, so racing callers still share one
  // mutex per provider; entries are never removed.
  private fun mutexFor(provider: String): Mutex =
    locks[provider] ?: run {
      val fresh = Mutex()
      locks.putIfAbsent(provider, fresh) ?: fresh
    }

  private fun buildState(
    name: String,
    server: SavedServer,
    info: SyncSnapshot,
    p: ServerStatus?,
  ) = ServerStatus(
    name,
    server.serverId,
    server.displayName,
    p?.status ?: "connected",
    p?.detail,
    p?.progress,
    info.trackCount,
    // Whichever is later: the local library's last sync or the server's.
    maxOf(info.lastSyncAt, server.lastSyncAt),
    p?.syncedAt ?: 0L,
  )

  /** A status with only the provider set: idle, no server, no counts. */
  private fun idleStatus(provider: String) = ServerStatus(provider, null, null, null, null, null, 0, 0L, 0L, 510, null)

  /** Copy of [s] with a new status, detail and progress; the other fields are kept. */
  private fun ServerStatus.with(status: String, detail: String?, progress: SyncProgress?, syncedAt: Long = this.syncedAt) =
    ServerStatus.copy(this, null, null, null, status, detail, progress, 0, 0L, syncedAt, 0xC7, null)

  fun getState(p: SyncProvider): ServerStatus {
    // Without a saved server, only a status not tied to any server is shown.
    val server = p.savedServer
      ?: return SyncStatusStore.INSTANCE.getStatus(p.id)
        ?.takeIf { it.serverId == null }
        ?: idleStatus(p.id)
    // A live status only counts for the server it was reported for.
    val live = SyncStatusStore.INSTANCE.getStatus(p.id)
      ?.takeIf { it.serverId == server.serverId }
    val info = loadSyncInfo(server.serverId)
    val base = buildState(p.id, server, info, live)
    // A stuck "syncing" with no sync actually running shows as connected.
    if (live?.status == "syncing" && !isSyncing(p.id)) {
      // The mutex is free, so the "syncing" status is left over from a sync that already ended.
      return base.with("connected", base.detail, null)
    }
    return base.with(live?.status ?: "connected", base.detail, base.progress)
  }

  /**
   * Is this provider's data due for a re-pull? True when nothing was ever
   * synced or checked, when the provider reports the stored fingerprint as
   * out of date, or when its policy's probe interval has passed.
   */
  fun isStale(p: SyncProvider, nowMillis: Long = clock()): Boolean {
    val server = p.savedServer ?: return false
    val info = loadSyncInfo(server.serverId)
    // The later of the last sync and the last check counts as the last check.
    val lastCheckedAt = maxOf(server.lastSyncAt, server.lastCheckedAt)
    // Nothing synced and never checked: always stale.
    if (info.trackCount == 0 && lastCheckedAt <= 0L) return true
    if (info.exists && p.supports(info.fingerprint)) return true
    val age = nowMillis - lastCheckedAt
    // For example, last checked at 1000, now 61000 and a 60000 interval give an age of 60000,
    // which is stale.
    return age >= p.policy.dueMs
  }

  /** True while a sync holds the lock for [providerId]. */
  fun isSyncing(providerId: String): Boolean = locks[providerId]?.isLocked == true

  /** Runs [block] only if [provider] still has the server [serverId] selected
   *  (any server when [serverId] is null); resets its status when it has none. */
  private fun runIfCurrent(provider: SyncProvider, serverId: String?, block: () -> Unit) {
    // A failure reading the saved server counts as having none, which resets the status.
    val current = runCatching { provider.savedServer }.getOrNull()
    if (current == null) {
      SyncStatusStore.INSTANCE.publish(idleStatus(provider.id))
    } else if (serverId == null || current.serverId == serverId) {
      block()
    }
  }

  private fun publishIf(isCurrent: () -> Boolean, status: ServerStatus) {
    if (isCurrent()) {
      SyncStatusStore.INSTANCE.publish(status)
    }
  }

  /** The status to fall back to once a sync is over. */
  private fun settledStatus(p: ServerStatus?): String =
    p?.status?.takeIf { it != "syncing" } ?: "connected"

  // --------------------------------------------------------------------
  // Pull & commit
  // --------------------------------------------------------------------

  /**
   * Pull [providerId]'s library while holding its mutex, publishing the
   * "syncing" â†’ "connected"/error transitions to [SyncStatusStore].
   *
   * Returns [SyncOutcome.Busy] when a sync for the provider is already
   * running, [SyncOutcome.Failed] on errors, and rethrows cancellation.
   */
  suspend fun pullAndCommit(
    providerId: String,
    trigger: SyncTrigger,
  ): SyncResult {
    val provider = registry.getById(providerId) ?: return SyncResult.UnknownProvider
    val id = provider.id
    val m = mutexFor(id)
    // Contention means a sync for this provider is already running.
    if (!m.tryLock()) return SyncResult.Busy
    // Set from inside the pull when it opens a session, so the catch blocks can abort it; stays
    // null if the pull never opened one.
    var session: ServerSync? = null
    var previous: ServerStatus? = null
    var serverId: String? = null
    try {
      val server = withContext(Dispatchers.IO) { provider.savedServer }
        ?: return SyncResult.NoServer
      serverId = server.serverId

      val info = withContext(Dispatchers.IO) { loadSyncInfo(server.serverId) }
      val firstPull = info.trackCount == 0
      // A foreground pull into an empty library is treated as the first pull.
      val effectiveTrigger =
        if (firstPull && trigger == SyncTrigger.FOREGROUND) SyncTrigger.FIRST_PULL else trigger
      val incremental = !firstPull &&
        (effectiveTrigger == SyncTrigger.FOREGROUND || effectiveTrigger == SyncTrigger.PERIODIC)

      // Captured before "syncing" is published, so the settled status after a cancellation comes
      // from the pre-sync state.
      previous = SyncStatusStore.INSTANCE.getStatus(id)
      // Status updates only apply while this server is still the selected one.
      val isCurrent = {
        runCatching { provider.savedServer?.serverId == server.serverId }.getOrDefault(false)
      }
      publishIf(
        isCurrent,
        buildState(id, server, info, previous).with("syncing", null, null),
      )

      val request = SyncRequest(
        effectiveTrigger,
        incremental,
        info,
        http,
        { progress: SyncProgress ->
          if (isCurrent()) {
            SyncStatusStore.INSTANCE.updateProgress(id, progress, clock())
          }
        },
        isCurrent,
        { ServerSync.create(sync, server.serverId, id).also { session = it } },
      )
      val result = provider.sync(request)
      if (result is SyncOutcome.Unchanged) {
        // A skipped pull must not leave an opened session behind; aborting it keeps its writes
        // uncommitted.
        session?.onFailure(IllegalStateException("not committed"))
      }

      val after = withContext(Dispatchers.IO) { loadSyncInfo(server.serverId) }
      // Falls back to the server read at the start if the saved server is gone by now.
      val latest = withContext(Dispatchers.IO) { provider.savedServer } ?: server
      val changed = result is SyncOutcome.Committed && result.result.let {
        it.written > 0 || it.ratingsApplied > 0 || it.isPlaylistsChanged || it.deleted > 0
      }
      val base = buildState(id, latest, after, previous)
      // The synced time only moves forward when the pull actually changed something, otherwise it
      // keeps the previous value, or 0 if there was none.
      val syncedAt = if (changed) clock() else previous?.syncedAt ?: 0L
      val connected = base.with("connected", null, null, syncedAt)
      withContext(Dispatchers.IO) {
        runIfCurrent(provider, server.serverId) {
          SyncStatusStore.INSTANCE.clearAuthAt(id)
          SyncStatusStore.INSTANCE.publish(connected)
        }
      }

      if (result is SyncOutcome.Committed) {
        // A failing callback must not turn an applied pull into a Failed outcome.
        runCatching { onCommitted(id) }
      }
      return SyncResult.Success(result)
    } catch (e: CancellationException) {
      // Never swallow cancellation: roll back the open session, then rethrow.
      withContext(NonCancellable) { session?.onFailure(e) }
      // serverId is still null when cancellation hits before the server was read; runIfCurrent
      // then accepts any selected server.
      runIfCurrent(provider, serverId) {
        val prev = previous
        SyncStatusStore.INSTANCE.publish((prev ?: idleStatus(id)).with(settledStatus(prev), prev?.detail, null))
      }
      throw e
    } catch (e: SyncBusyException) {
      return SyncResult.Busy
    } catch (e: Throwable) {
      // Any failure that is not a SyncError is reported as a server error.
      val error = e as? SyncError ?: SyncError(SyncError.Code.SERVER)
      withContext(NonCancellable) { session?.onFailure(error) }
      runIfCurrent(provider, serverId) {
        // Re-read rather than using previous, so fields published during the pull are kept while
        // status and detail are replaced.
        val prev = SyncStatusStore.INSTANCE.getStatus(id)
        SyncStatusStore.INSTANCE.publish(
          (prev ?: idleStatus(id)).with(ServerStatus.statusFor(error), error.summary, null)
        )
        if (error.code == SyncError.Code.AUTH || error.code == SyncError.Code.AUTH_EXPIRED) {
          SyncStatusStore.INSTANCE.markAuthorized(id, clock())
        }
      }
      return SyncResult.Failure(error)
    } finally {
      // The lock was taken before the try, so every exit path, including the NoServer return,
      // releases it.
      m.unlock()
    }
  }
}
