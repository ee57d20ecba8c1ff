/*
 * Implements AuthenticationManager: it builds sign-in intents, turns the intent that comes back
 * into a TokenResult, and renews a music user token on a background coroutine. A renewal first
 * asks the account endpoint whether the user has a subscription and calls the renew endpoint only
 * when the answer is yes; the body of that second response is parsed by TokenResponseParser.
 * openConnection makes both requests, setting timeouts, the HTTP method and the developer and user
 * token headers. Each refresh call makes its own coroutine scope, reports the outcome to the given
 * TokenRefreshListener and then cancels that scope.
 */
package com.apple.android.sdk.authentication

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthenticationManagerImpl(context: Context) : AuthenticationManager {

    /**
     * Reads the hasSubscription flag from the account response body.
     */
    private val streamParser: StreamResultParser
    private val tag = AuthenticationManagerImpl::class.java.simpleName
    private val context: Context

    init {
        this.context = context
        streamParser = StreamResultParser()
    }

    companion object {

        /**
         * Opens the account request with request type 1, asking for subscription metadata.
         */
        @Throws(IOException::class)
        private fun openAccountConnection(
            developerToken: String,
            userToken: String
        ): HttpsURLConnection {
            return openConnection(
                "https://amp-api.music.apple.com/v1/me/account?meta=subscription",
                1,
                developerToken,
                userToken
            )
        }

        // requestType is the code that HttpMethodMapper turns into the HTTP method
        @Throws(IOException::class)
        private fun openConnection(url: String, requestType: Int, developerToken: String, userToken: String): HttpsURLConnection {
            // Connect and read timeouts are 10 seconds each; connect() runs before the return, so
            // callers can read responseCode at once.
            val connection = URL(url).openConnection() as HttpsURLConnection
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.requestMethod = HttpMethodMapper.methodName(requestType)
            connection.setRequestProperty("Accept", "*/*")
            connection.addRequestProperty("Authorization", "Bearer $developerToken")
            connection.addRequestProperty("Music-User-Token", userToken)
            connection.connect()
            return connection
        }

        /**
         * Does nothing for null and swallows any exception, so catch and finally paths can call it
         * more than once on the same connection.
         */
        private fun disconnectQuietly(urlConnection: HttpsURLConnection?) {
            try {
                urlConnection?.disconnect()
            } catch (ignored: Exception) {
            }
        }
    }

    override fun createIntentBuilder(developerToken: String?): AuthIntentBuilder {
        return AuthIntentBuilder(context, developerToken)
    }

    /**
     * A token extra takes priority over an error extra; if the error value is missing, UNKNOWN's
     * code is used, and a null intent or an intent with neither extra gives TokenError.UNKNOWN.
     */
    override fun handleTokenResult(intent: Intent?): TokenResult {
        if (intent != null) {
            if (intent.hasExtra("music_user_token")) {
                val result = TokenResult(intent.getStringExtra("music_user_token"))
                result.musicStorefront = intent.getStringExtra("music_storefront")
                result.appleMusicStorefront = intent.getStringExtra("apple_music_storefront")
                return result
            } else if (intent.hasExtra("music_user_token_error")) {
                return TokenResult(
                    TokenError.getErrorFromValue(
                        intent.getIntExtra(
                            "music_user_token_error",
                            TokenError.UNKNOWN.getErrorCode()
                        )
                    )
                )
            }
        }
        return TokenResult(TokenError.UNKNOWN)

    }

    override fun refreshTokenAsync(
        tokenProvider: TokenProvider,
        refreshListener: TokenRefreshListener
    ) {
        // Each call gets a fresh scope with a SupervisorJob, cancelled at the end of the block.
        val defaultScope = CoroutineScope(SupervisorJob())
        val dispatcher = Dispatchers.IO
        // Exceptions thrown in the block, such as the IOExceptions below, go to
        // TokenRefreshExceptionHandler, which is given the listener and this manager.
        defaultScope.launch(
            dispatcher
                    + TokenRefreshExceptionHandler(CoroutineExceptionHandler, refreshListener, this)
        ) {

            // Evaluates to the renewed token, or to null when there is no subscription.
            val refreshedToken = withContext(dispatcher) {
                    val developerToken = tokenProvider.developerToken
                    // If either token is empty, no request is made and the account counts as
                    // having no subscription.
                    val musicUserToken = tokenProvider.userToken
                    // The user token is only renewed for an account with a subscription
                    val hasSubscription =
                        if (developerToken.isEmpty() || musicUserToken.isEmpty()) false else withContext(
                            dispatcher
                        ) {
                            var urlConnection: HttpsURLConnection? = null
                            var inputStream: InputStream? = null
                            val responseCode = try {
                                urlConnection =
                                    openAccountConnection(developerToken, musicUserToken)
                                urlConnection.responseCode
                            } catch (e: IOException) {
                                disconnectQuietly(urlConnection)
                                throw IOException(e)
                            } catch (e: Exception) {
                                Log.d(tag, "exception here is " + e.message)
                                throw Exception(e)
                            }
                            // Any status outside 200–299, for example 401, disconnects and throws
                            // an IOException with no message.
                            if (responseCode < 200 || responseCode > 299) {
                                disconnectQuietly(urlConnection)
                                throw IOException()
                            }
                            try {
                                inputStream = urlConnection!!.inputStream
                                // A false result returns early; the finally block still closes the
                                // stream and disconnects again.
                                val hasSub = streamParser.parse(inputStream).hasSubscription
                                if (!hasSub) {
                                    disconnectQuietly(urlConnection)
                                    return@withContext false
                                }
                            } catch (e: IOException) {
                                disconnectQuietly(urlConnection)
                                throw IOException(e)
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                                disconnectQuietly(urlConnection)
                            }
                            true
                        }
                    // A null result reaches the listener as NO_SUBSCRIPTION.
                    if (!hasSubscription) return@withContext null
                    var urlConnection: HttpsURLConnection? = null
                    var inputStream: InputStream? = null
                    val responseCode = try {
                        val refreshUrl =
                            Uri.parse("https://amp-api.music.apple.com/v1/me/renew-music-user-token")
                                .toString()
                        // Request type 2 goes to the renew endpoint, reading both tokens from the
                        // provider again.
                        urlConnection = openConnection(
                            refreshUrl,
                            2,
                            tokenProvider.developerToken,
                            tokenProvider.userToken
                        )
                        urlConnection.responseCode
                    } catch (e: IOException) {
                        disconnectQuietly(urlConnection)
                        throw IOException(e)
                    }
                    if (responseCode < 200 || responseCode > 299) {
                        disconnectQuietly(urlConnection)
                        throw IOException()
                    }
                    try {
                        inputStream = urlConnection!!.inputStream
                        // The parsed token becomes the value of the withContext block; the stream
                        // is closed and the connection dropped in finally.
                        TokenResponseParser.parse(inputStream)
                    } catch (e: IOException) {
                        throw IOException(e)
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close()
                            } catch (e: IOException) {
                            }
                        }
                        disconnectQuietly(urlConnection)
                    }
                }
            // A null or empty token is reported as NO_SUBSCRIPTION; any other value goes to
            // onTokenRefreshed.
            if (refreshedToken.isNullOrEmpty()) {
                refreshListener.onTokenError(TokenError.NO_SUBSCRIPTION)
            } else {
                refreshListener.onTokenRefreshed(refreshedToken)
            }

            // Cancelling after the listener call ends the per-call scope on this path.
            defaultScope.cancel()
        }
    }

}
