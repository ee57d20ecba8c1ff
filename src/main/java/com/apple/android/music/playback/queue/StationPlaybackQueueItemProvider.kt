/*
 * Supplies a player queue for one radio station: a Builder, a Parcel or an object stream supplies
 * the station data, which is kept as a PlayerRadioStation and handed to a RadioStationItemProvider
 * as the loader when items load. While the base radioMediaItem is set, the queue reports that one
 * item, turns off autoplay and accepts no insertions; otherwise counting and lookup fall through
 * to the base queue. populateQueueItem adds a retry count, extra headers and a number taken from
 * the station id to each MediaFormatHolder. Methods that touch the station state lock on this
 * instance, and the parcel and stream forms must write and read their fields in the same order.
 */
package com.apple.android.music.playback.queue

import android.os.Parcel
import com.apple.android.music.playback.BasePlayerQueue
import com.apple.android.music.playback.MediaFormatHolder
import com.apple.android.music.playback.PlaybackRequestBuilder
import com.apple.android.music.playback.PlayerRadioStation
import com.apple.android.music.playback.QueueItemProviderCreator
import com.apple.android.music.playback.RadioStationItemProvider
import com.apple.android.music.playback.model.PlayerMediaItem
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput

class StationPlaybackQueueItemProvider : BasePlayerQueue {
    companion object {
        @JvmField
        val CREATOR = QueueItemProviderCreator()
    }

    class Builder : PlaybackRequestBuilder() {
        var containerType2: Int = 0
        var stationId3: String? = null

        override fun <T : BasePlayerQueue> build(): T =
            StationPlaybackQueueItemProvider(this) as T

        /**
         * Sets the base builder's stationId, copies the base builder's containerId into stationId3
         * and keeps containerType in containerType2, then returns the builder so calls can be
         * chained.
         */
        fun containers(containerType: Int, stationId: String): Builder {
            this.stationId = stationId
            stationId3 = containerId
            containerType2 = containerType
            return this
        }
    }

    private var radioStation: PlayerRadioStation? = null
    private var stationPosition: Int = 0
    private var queuePosition = 0
    @Volatile
    private var stationId2: String? = null

    @Volatile
    private var containerCount = 0

    constructor() : super() {}

    /**
     * Reads fields after the base state in exactly the order writeToParcel writes them: station,
     * stationPosition, queuePosition, stationId2, containerCount.
     */
    constructor(parcel: Parcel) : super(parcel) {
        this.radioStation = parcel.readSerializable() as PlayerRadioStation?
        this.stationPosition = parcel.readInt()
        this.queuePosition = parcel.readInt()
        this.stationId2 = parcel.readString()
        this.containerCount = parcel.readInt()
    }

    /**
     * The station is built from the base builder's fields; stationId2 and containerCount come from
     * the values stored by containers().
     */
    constructor(builder: Builder) : super(builder as PlaybackRequestBuilder) {
        this.radioStation = PlayerRadioStation(
            builder.stationId,
            builder.title,
            builder.itemUrl,
            builder.imageUrl,
            builder.isMediaKindVideo,
            builder.isLiveRadio
        )
        this.stationPosition = this.containerCount
        this.stationId2 = builder.stationId3
        this.containerCount = builder.containerType2
    }

    override fun prepareItems() {
        TODO("Not yet implemented")
    }

    /**
     * The loader must be set before the base loadItems runs; with no station it is set to null.
     */
    override fun loadItems() {
        val station = this.radioStation
        this.loader = if (station != null) RadioStationItemProvider(station) else null

        super.loadItems()
    }

    /**
     * The base class fills the holder first, and the station fields are then added under the
     * instance lock.
     */
    override fun populateQueueItem(builder: MediaFormatHolder, position: Int) {
        super.populateQueueItem(builder, position)
        synchronized(this) {
            // With no radio media item the holder keeps only what the base class set.
            if (this.radioMediaItem == null) return

            builder.retryCount = 4
            val station = this.radioStation
            var storeId: Long = 0
            var stationId: String? = null
            if (station != null) {
                stationId = station.stationId
            }
            if (stationId != null) {
                // The store id is the numeric part of the station id
                val nonDigits = "\\D+".toRegex()
                // Strips every non-digit, so "abc123def45" becomes "12345" and then 12345L; an id
                // with no digits leaves an empty string, and toLong then throws
                // NumberFormatException.
                stationId = nonDigits.replace(stationId, "")
                radioMediaItem!!.subscriptionStoreId
                storeId = stationId.toLong()
            }

            // The extras lookup uses the digits-only id, or null when the station has no id.
            if (extras.containsKey(stationId)) {
                builder.extraHeaders = extras.get(stationId) as Map<String, String>
            }

            // Receives the numeric id, or 0 when there is no station id.
            builder.endTimeUs = storeId
        }
    }

    override fun release(force: Boolean) {
        synchronized(this) { super.release(force) }
    }

    override fun setItems(metadataItems: MutableList<*>) {
    }

    /**
     * Only insertion types 1, 3, 5, 6 and 7 are accepted, and only while no radio media item is
     * set.
     */
    override fun isInsertionTypeSupported(insertionType: Int): Boolean {
        return (insertionType == 1 || insertionType == 5 || insertionType == 6 || insertionType == 7 || insertionType == 3) && this.radioMediaItem == null
    }


    /**
     * While a radio media item is set, every index returns that item; any exception gives null.
     */
    override fun getItemAtIndex(index: Int): PlayerMediaItem? {
        synchronized(this) {
            return try {
                if (this.radioMediaItem == null) {
                    super.getItemAtIndex(index)
                } else {
                    this.radioMediaItem!!.title
                    this.radioMediaItem
                }
            } catch (e: Exception) {
                e.message
                null
            }
        }
    }

    /**
     * The count is 1 while a radio media item is set; any exception gives 0.
     */
    override fun getItemCount(): Int {
        synchronized(this) {
            return try {
                if (this.radioMediaItem != null) 1 else super.getItemCount()
            } catch (e: Exception) {
                e.message
                0
            }
        }
    }

    /**
     * Reads after the base state in the order writeExternal writes: station, stationPosition,
     * queuePosition; an object that is not a PlayerRadioStation makes the cast throw.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    override fun readExternal(input: ObjectInput) {
        super.readExternal(input)
        synchronized(this) {
            val station = input.readObject()
            this.radioStation = station as PlayerRadioStation
            this.stationPosition = input.readInt()
            this.queuePosition = input.readInt()
        }
    }

    /**
     * The station id is printed as "null" when there is no station or it has no id.
     */
    override fun toString(): String {
        synchronized(this) {
            return String.format(
                "MusicKitRadioPlaybackQueueItemProvider {id = %s}",
                *arrayOf(this.radioStation?.stationId)
            )
        }
    }

    /**
     * Writes station, stationPosition and queuePosition after the base state; readExternal must
     * keep this order.
     */
    @Throws(IOException::class)
    override fun writeExternal(out: ObjectOutput) {
        super.writeExternal(out)
        synchronized(this) {
            out.writeObject(this.radioStation)
            out.writeInt(this.stationPosition)
            out.writeInt(this.queuePosition)
        }
    }

    /**
     * The field order here must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        synchronized(this) {
            parcel.writeSerializable(this.radioStation)
            parcel.writeInt(this.stationPosition)
            parcel.writeInt(this.queuePosition)
            parcel.writeString(this.stationId2)
            parcel.writeInt(this.containerCount)
        }
    }

    /**
     * Autoplay is on only while no radio media item is set.
     */
    override fun isAutoPlay(): Boolean {
        return this.radioMediaItem == null
    }
}
