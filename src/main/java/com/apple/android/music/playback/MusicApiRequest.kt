/*
 * Performs one HTTPS request and turns its outcome into a BaseMediaApiResponse stored in result.
 * execute gets a connection from openConnection, which returns null when the player context
 * reports no network or opening fails. It then branches on the status code, handing 200 bodies to
 * parseSuccessResponse and 403 bodies to parseForbiddenResponse, and both hand the stream to the
 * RequestConfig parser. Every path that has a connection ends in disconnectQuietly.
 */
package com.apple.android.music.playback

import android.net.Uri
import com.apple.android.music.playback.player.MediaPlayerContext
import java.io.IOException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class MusicApiRequest(
    val playerContext: MediaPlayerContext,
    val parser: RequestConfig,
    builder: ApiRequestBuilder
) {
    val playerContextRef = playerContext
    /**
     * The URI is built once here, and every call to execute reuses it.
     */
    val requestUri = builder.uriBuilder.build()
    val requestMethod = builder.requestMethod
    @JvmField
    var result: BaseMediaApiResponse? = null

    /**
     * Every path sets result, an IOException while reading the response too, replacing
     * its previous value.
     */
    fun execute() {
        val httpsURLConnectionOpen = openConnection(requestUri, requestMethod)
        if (httpsURLConnectionOpen == null) {
            // With no connection, either offline or the open failed, the result is
            // CONNECTION_ERROR and no status code is read.
            result = BaseMediaApiResponse(
                null, ApiError(CatalogItemKind.CONNECTION_ERROR, "", "")
            )
            return
        }
        try {
            // Reading responseCode waits for the response headers and may throw IOException, which
            // the catch below maps to CONNECTION_ERROR.
            val responseCode = httpsURLConnectionOpen.responseCode
            if (responseCode == 200) {
                val inputStream = httpsURLConnectionOpen.inputStream
                result = parseSuccessResponse(inputStream)
            } else if (responseCode == 401) {
                result = BaseMediaApiResponse(
                    null, ApiError(CatalogItemKind.UNAUTHORIZED, "", "")
                )
            } else if (responseCode == 403) {
                val errorStream = httpsURLConnectionOpen.errorStream
                // A 403 without a body has no error stream.
                if (errorStream == null) {
                    result = BaseMediaApiResponse(null, ApiError(CatalogItemKind.UNKNOWN, "", ""))
                } else {
                    result = parseForbiddenResponse(errorStream)
                }
            } else if (responseCode < 500) {
                // Any other code below 500, such as 204 or 404, becomes UNKNOWN; 500 and above
                // fall to SERVER_ERROR.
                result = BaseMediaApiResponse(null, ApiError(CatalogItemKind.UNKNOWN, "", ""))
            } else {
                result = BaseMediaApiResponse(
                    null, ApiError(CatalogItemKind.SERVER_ERROR, "", "")
                )
            }
        } catch (e: IOException) {
            e.toString()
            // An IOException from the status line or from getting a stream replaces any result set
            // above with CONNECTION_ERROR.
            result = BaseMediaApiResponse(
                null, ApiError(CatalogItemKind.CONNECTION_ERROR, "", "")
            )
            return
        } finally {
            // This runs after every branch, including the early return in the catch.
            disconnectQuietly(httpsURLConnectionOpen)
        }
    }

    fun parseForbiddenResponse(
        inputStream: InputStream
    ): BaseMediaApiResponse {
        var catalogItemInfo: CatalogItemInfo
        try {
            // A parse failure still yields a response, carrying a PARSE_ERROR item in place of the
            // server's error info.
            catalogItemInfo = parser.parseErrorInfo(inputStream)
        } catch (e: IOException) {
            catalogItemInfo = ApiError(
                CatalogItemKind.PARSE_ERROR,
                "Forbidden Response Parse Errror",
                "Forbidden Response Parse Errror"
            )
        }
        return BaseMediaApiResponse(
            null, catalogItemInfo
        )
    }

    fun parseSuccessResponse(inputStream: InputStream): BaseMediaApiResponse {
        var playbackMarker4: PlaybackMarker4
        try {
            playbackMarker4 = parser.parseResponse(inputStream)
        } catch (e: IOException) {
            e.toString()
            // On a parse failure the response carries an EmptyPlaybackMarker instead of null, and
            // no error item, so a caller sees success with empty data.
            playbackMarker4 = EmptyPlaybackMarker()
        }
        return BaseMediaApiResponse(
            playbackMarker4, null
        )
    }

    companion object {
        /**
         * An IOException from disconnect is swallowed, so cleanup does not override the result
         * already set.
         */
        fun disconnectQuietly(httpsURLConnection: HttpsURLConnection) {
            try {
                httpsURLConnection.disconnect()
            } catch (e: IOException) {
                e.message
            }
        }
    }

    fun openConnection(
        uri: Uri,
        requestMethod: RequestMethod
    ): HttpsURLConnection? {
        // The offline check comes before any URL work, and the null it returns is what execute
        // maps to CONNECTION_ERROR.
        if (!playerContext.hasNetworkConnection()) {
            return null
        }
        try {
            val httpsURLConnection = URL(uri.toString()).openConnection() as HttpsURLConnection
            // The ten-second limits apply separately to connecting and to each read.
            httpsURLConnection.connectTimeout = 10000
            httpsURLConnection.readTimeout = 10000
            httpsURLConnection.requestMethod = requestMethod.name
            httpsURLConnection.setRequestProperty("Accept", "*/*")
            httpsURLConnection.setRequestProperty("User-Agent", playerContext.userAgent)
            // Both tokens go on every request; the bearer prefix is added here.
            httpsURLConnection.addRequestProperty(
                "Authorization", "Bearer " + playerContext.developerToken
            )
            httpsURLConnection.addRequestProperty(
                "Music-User-Token", playerContext.musicUserToken
            )
            // Connecting here makes connect failures return null before execute reads any status.
            httpsURLConnection.connect()
            return httpsURLConnection
        } catch (e: IOException) {
            e.message
            return null
        }
    }
}
