/*
 * Reads and writes the player's settings in one private SharedPreferences file, and each save uses
 * apply, which writes in the background. Missing keys fall back: volume to null, so the caller
 * chooses, cross-fade to 4 seconds, keep-playing to false and the EQ curve to null. The curve is
 * stored as one JSON string holding a bands array and a preampDb number.
 */
package com.lanrelor.exoplayerradio

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.roundToInt

/** The player's saved settings: volume, cross-fade, keep playing on close and the EQ curve. */
object PlaybackPrefs {
    private const val FILE = "npod_playback"
    private const val DEFAULT_CROSSFADE_SECONDS = 4

    private fun prefs(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /**
     * The contains check tells an unsaved volume, which returns null, apart from a saved 1.0.
     */
    fun volume(context: Context): Float? =
        prefs(context).takeIf { it.contains("volume") }?.getFloat("volume", 1f)

    fun saveVolume(context: Context, volume: Float) {
        prefs(context).edit().putFloat("volume", volume).apply()
    }

    /**
     * Rounds, with halves going up, and then bounds to 0..12: 3.5 gives 4, 15.2 gives 12 and -1.0
     * gives 0, while NaN makes roundToInt throw.
     */
    fun clampCrossfade(seconds: Double): Int = seconds.roundToInt().coerceIn(0, 12)

    fun crossfadeSeconds(context: Context): Int = prefs(context).getInt("crossfade", DEFAULT_CROSSFADE_SECONDS)

    fun saveCrossfade(context: Context, seconds: Int) {
        prefs(context).edit().putInt("crossfade", seconds).apply()
    }

    fun keepPlayingOnClose(context: Context): Boolean = prefs(context).getBoolean("keepPlaying", false)

    fun saveKeepPlayingOnClose(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("keepPlaying", enabled).apply()
    }

    fun eqCurve(context: Context): EqAudioProcessor.EqConfig? {
        // A curve never saved returns null; a saved string that is not valid JSON, lacks a key or
        // names an unknown band type throws from JSONObject or valueOf.
        val saved = prefs(context).getString("eqCurve", null) ?: return null
        val json = JSONObject(saved)
        val array = json.getJSONArray("bands")
        val bands = (0 until array.length()).map { i ->
            val band = array.getJSONObject(i)
            EqAudioProcessor.Band(
                band.getDouble("freqHz").toFloat(), band.getDouble("gainDb").toFloat(),
                band.getDouble("q").toFloat(), EqAudioProcessor.BandType.valueOf(band.getString("type")),
            )
        }
        return EqAudioProcessor.EqConfig(bands, json.getDouble("preampDb").toFloat())
    }

    fun saveEqCurve(context: Context, bands: List<EqAudioProcessor.Band>, preampDb: Float) {
        val array = JSONArray()
        for (band in bands) {
            // Writes the same four keys that eqCurve reads back, widening floats to double and
            // storing the band type by enum name.
            array.put(JSONObject().put("freqHz", band.frequencyHz.toDouble()).put("gainDb", band.gainDb.toDouble())
                .put("q", band.q.toDouble()).put("type", band.type.name))
        }
        val json = JSONObject().put("bands", array).put("preampDb", preampDb.toDouble())
        prefs(context).edit().putString("eqCurve", json.toString()).apply()
    }
}
