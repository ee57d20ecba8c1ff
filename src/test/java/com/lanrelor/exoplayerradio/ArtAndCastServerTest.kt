/*
 * Checks two ways media leaves the player. NpodArtProvider serves a downscaled JPEG of artwork
 * stored under a hash name, and AudioCastServer serves over HTTP only the files registered with
 * it. Both run under Robolectric against the app's files directory. Provider reads run on a
 * separate thread through offMain, which rethrows a failure from that thread so its assertions
 * still fail the test.
 */
package com.lanrelor.exoplayerradio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ArtAndCastServerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theArtProviderServesAThumbnailOfStoredArtwork() {
        // A name of 64 hex characters, the form of name the provider serves; a name such as x is
        // refused below.
        val hash = "ab".repeat(32)
        val dir = File(app.filesDir, "artwork").apply { mkdirs() }
        val art = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        File(dir, hash).outputStream().use { art.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Robolectric.setupContentProvider(NpodArtProvider::class.java, "com.ixvitor.app.art")
        val uri = NpodArtProvider.ARTWORK_URIS.hashUri(NpodArtProvider.ARTWORK_URIS.artAuthority(app.packageName), hash)
        // The reported type is JPEG although the stored file is a PNG, so it describes the served
        // thumbnail, not the source file.
        assertEquals("image/jpeg", app.contentResolver.getType(uri))
        // Controllers read on binder threads, never the main one.
        offMain {
            val thumb = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            // A 1024×768 source comes back with its longer side scaled to 512.
            assertEquals(512, maxOf(thumb.width, thumb.height))
            // Only reading is offered, and a name that is no hash is refused.
            assertTrue(runCatching { app.contentResolver.openOutputStream(uri) }.isFailure)
            assertTrue(runCatching { app.contentResolver.openInputStream(Uri.parse("content://com.ixvitor.app.art/h/x")) }.isFailure)
        }
    }

    private fun offMain(block: () -> Unit) {
        var failure: Throwable? = null
        // join waits at most 10 seconds. A block still running then is left behind, and only a
        // failure recorded by that time is rethrown.
        Thread { try { block() } catch (t: Throwable) { failure = t } }.apply { start(); join(10_000) }
        failure?.let { throw it }
    }

    @Test
    fun theCastServerServesRegisteredFilesOnly() {
        val audio = File(app.filesDir, "audio").apply { mkdirs() }
        val song = File(audio, "song.wav").apply { writeBytes(ExoPlayerRadioPluginTest.wav(1)) }
        val secret = File(app.filesDir, "secret.txt").apply { writeText("private") }
        val server = AudioCastServer(app, AlacWavConverter(app))
        server.start(5000, true)
        try {
            val base = server.getServerUrl()!!.replace(Regex("//[^:/]+:"), "//127.0.0.1:")
            val uri = "file://" + song.path
            assertTrue(server.register(uri))
            // The text file that register refuses is answered with 404 when requested later, even
            // with a correctly encoded src.
            assertTrue(!server.register("file://" + secret.path))
            fun get(path: String) = (URL(base + path).openConnection() as HttpURLConnection)
            val ok = get("/audio?src=" + AudioCastServer.encodeUri(uri))
            assertEquals(200, ok.responseCode)
            assertArrayEquals(song.readBytes(), ok.inputStream.use { it.readBytes() })
            assertEquals(404, get("/audio?src=" + AudioCastServer.encodeUri("file://" + secret.path)).responseCode)
            // The same base with its last segment changed to a wrong route also gives 404.
            assertEquals(404, (URL(base.substringBeforeLast('/') + "/wrong/audio").openConnection() as HttpURLConnection).responseCode)
        } finally {
            server.stop()
        }
    }
}
