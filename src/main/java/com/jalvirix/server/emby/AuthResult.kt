package com.jalvirix.server.emby

/** What the Emby login answered: a token with its ids, an HTTP failure, or a reply without them. */
sealed class AuthResult {
    data class Success(val token: String, val userId: String, val serverId: String) : AuthResult()
    data class HttpError(val code: Int) : AuthResult()
    object Unknown : AuthResult()
}
