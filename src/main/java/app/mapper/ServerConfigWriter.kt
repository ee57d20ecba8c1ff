package app.mapper

import android.content.Context
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.ServerEntity
import org.json.JSONObject

/**
 * Writes the client config of remote servers into the store's server rows.
 *
 * At most one server per provider keeps a config: writing one clears it from the provider's other servers.
 */
class ServerConfigWriter(
    /** Store holding the server rows. */
    private val store: LibraryStore,
    /** Clock stamping newly inserted server rows. */
    private val clock: () -> Long = System::currentTimeMillis,
) {

    companion object {
        fun create(context: Context): ServerConfigWriter = ServerConfigWriter(LibraryStore.openShared(context))

        /**
         * Clears the config of every [provider] server other than [serverId] (all of them when [config] is null),
         * then inserts or updates the [serverId] row. Returns true when rows changed.
         */
        private fun upsertServers(
            provider: String,
            config: JSONObject?,
            serverId: String?,
            baseUrl: String?,
            configJson: String?,
            writer: ServerConfigWriter,
            tx: PendingChanges,
        ): Boolean {
            val dao = tx.db.sourceDao()
            var invalidated = false
            var changed = false
            for (existing in dao.servers()) {
                if (existing.provider != provider) continue
                // When config is null this compares against null, so no row is kept and every
                // server of the provider is cleared.
                if (existing.id == serverId.takeIf { config != null }) continue
                if (existing.configJson != null) {
                    dao.upsertServer(existing.copy(configJson = null))
                    changed = true
                    invalidated = true
                }
            }
            if (config != null && serverId != null) {
                val current = dao.server(serverId)
                if (current == null) {
                    dao.upsertServer(
                        ServerEntity(
                            id = serverId,
                            provider = provider,
                            baseUrl = baseUrl,
                            configJson = configJson,
                            createdAt = writer.clock(),
                        ),
                    )
                    changed = true
                    invalidated = true
                } else if (current.configJson != configJson || current.provider != provider || current.baseUrl != baseUrl) {
                    changed = true
                    // "servers" is invalidated when a config appears on a row that had none. Edits
                    // to an existing config only mark everything invalid.
                    if (current.configJson == null) invalidated = true
                    dao.upsertServer(current.copy(provider = provider, baseUrl = baseUrl, configJson = configJson))
                }
            }
            if (invalidated) tx.add("servers", emptyList<String>())
            if (changed) tx.markInvalidateAll()
            return changed
        }
    }

    private fun upsertServer(provider: String, serverId: String?, config: JSONObject?): Boolean {
        // Fails for a provider that is blank before trimming.
        require(provider.isNotEmpty()) { "provider is required" }
        // optString yields "" for a missing key, which becomes null here.
        val baseUrl = config?.optString("baseUrl")?.takeIf { it.isNotEmpty() }
        val configJson = config?.toString()
        // Clearing the other servers and writing the target row commit together in one
        // transaction.
        return store.writer().execute { tx ->
            upsertServers(provider, config, serverId, baseUrl, configJson, this, tx)
        }
    }

    /**
     * Clears the stored config of every server of [provider]. Returns true when
     * rows changed.
     */
    fun clear(provider: String): Boolean = upsertServer(provider.trim().lowercase(), null, null)

    /**
     * Stores the sanitized [config] on the [serverId] row, inserting the row if it is missing, and
     * clears the config of the provider's other servers. Returns true when rows changed.
     */
    fun update(provider: String, serverId: String, config: JSONObject): Boolean {
        // update is public, so the config is sanitized here as well. Nothing usable throws
        // IllegalArgumentException.
        val safe = RemoteSyncPlugin.sanitize(config) ?: throw IllegalArgumentException("config has no valid public field")
        return upsertServer(provider.trim().lowercase(), serverId, safe)
    }
}
