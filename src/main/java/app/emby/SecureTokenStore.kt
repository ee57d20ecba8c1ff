package app.emby

import android.content.Context
import com.jalvirix.securevault.SecureVault

/** Where the Emby access token is kept. */
interface TokenStore {
    fun get(): String?

    /** False when the token was not persisted. */
    fun save(token: String): Boolean

    fun remove()
}

/** Secure-vault-backed store for the Emby access token, in the "emby"/"token" slot. */
class SecureTokenStore(private val context: Context) : TokenStore {
    // An empty stored value reads back as null, so storing "" behaves like no token.
    override fun get(): String? = SecureVault.INSTANCE.getValue(context, "emby", "token")?.takeIf { it.isNotEmpty() }

    override fun save(token: String): Boolean = SecureVault.INSTANCE.putVerified(context, "emby", "token", token)

    override fun remove() = SecureVault.INSTANCE.removeValue(context, "emby", "token")
}
