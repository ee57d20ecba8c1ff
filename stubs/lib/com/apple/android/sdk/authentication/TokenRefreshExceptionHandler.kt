package com.apple.android.sdk.authentication

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): reports a failed user-token renewal to its listener as TOKEN_FETCH_ERROR. */
class TokenRefreshExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val refreshListener: TokenRefreshListener,
    private val manager: AuthenticationManager
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        refreshListener.onTokenError(TokenError.TOKEN_FETCH_ERROR)
    }
}
