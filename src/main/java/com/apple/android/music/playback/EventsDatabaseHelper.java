/*
 * Stores play activity events in the SQLite database "com.apple.android.music.events.db" at schema
 * version 17, in a single table, pafevents. onCreate builds the current schema. onUpgrade replays
 * per-version column additions inside one transaction and, if any of them fails, drops and
 * recreates the table. readEvents maps every row into a MediaFormatHolder, rebuilds the UUID and
 * the serialized map columns, and wraps each holder in a PlayActivityEvent.
 */
package com.apple.android.music.playback;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public final class EventsDatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Opens the database through the player context's Android Context with no cursor factory;
     * version 17 triggers onCreate or onUpgrade as needed.
     */
    public EventsDatabaseHelper(MediaPlayerContext mediaplayercontext)
    {
        super(mediaplayercontext.getContext(), "com.apple.android.music.events.db", null, 17);
    }

    /**
     * Applies the change for reaching exactly version i by adding that version's columns to
     * pafevents. Versions without a branch, such as 16 or anything below 10, change nothing.
     * onUpgrade calls it once for each version step.
     */
    public static void upgradeSchemaVersion(SQLiteDatabase sqlitedatabase, int i)
    {
        if (i == 10)
        {
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"displayType\" INTEGER;");
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"lyricsLanguage\" TEXT;");
        } else
        if (i == 11)
        {
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"playMode\" INTEGER;");
        } else
        if (i == 12)
        {
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"audioQualityProvided\" TEXT;");
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"audioQualityTargeted\" TEXT;");
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"audioVariantIndex\" TEXT;");
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"debug\" TEXT;");
        } else
        if (i == 13)
        {
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"reportingAdamId\" INTEGER;");
        } else
        if (i == 14)
        {
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"userPreferenceLyricsSyllable\" INTEGER;");
        } else
        if (i == 15)
        {
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"attenuationAvailable\" INTEGER;");
            sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"vocalAttenuationDurationMs\" INTEGER;");
        } else
        if (i == 17)
        {
            // a column that already exists is tolerated; only fail when both additions fail
            int k;
            // k counts failed additions. If universalLibraryId already exists but isCollaborative
            // is added, k ends at 1 and the upgrade passes; if both statements fail, k is 2 and
            // the exception rolls back the whole upgrade.
            try
            {
                sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"universalLibraryId\" TEXT");
                k = 0;
            }
            catch (SQLException sqlexception)
            {
                sqlexception.getMessage();
                k = 1;
            }
            try
            {
                sqlitedatabase.execSQL("ALTER TABLE pafevents ADD COLUMN \"isCollaborative\" INTEGER;");
            }
            catch (SQLException sqlexception1)
            {
                sqlexception1.getMessage();
                k++;
            }
            if (k > 1)
            {
                throw new SQLException("could not upgrade columns for version 17");
            }
        }
    }

    /**
     * Reads every pafevents row in cursor order, sizing the list to the row count. Rows read
     * before any failure are still returned, and the cursor is closed in every case.
     */
    public final ArrayList readEvents()
    {
        // Columns are resolved by name from SELECT *, so the order of columns in the table does
        // not matter.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM pafevents", null);
        ArrayList list = new ArrayList<>(cursor.getCount());
        try
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    MediaFormatHolder mediaformatholder = new MediaFormatHolder();
                    mediaformatholder.state = cursor.getInt(cursor.getColumnIndex("containerType"));
                    mediaformatholder.durationMs = cursor.getLong(cursor.getColumnIndex("containerAdamId"));
                    mediaformatholder.mimeType = cursor.getString(cursor.getColumnIndex("containerCloudAlbumId"));
                    mediaformatholder.timestampUs = cursor.getLong(cursor.getColumnIndex("playlistCloudId"));
                    mediaformatholder.codecName = cursor.getString(cursor.getColumnIndex("universalLibraryId"));
                    mediaformatholder.language = cursor.getString(cursor.getColumnIndex("playlistGlobalId"));
                    mediaformatholder.label = cursor.getString(cursor.getColumnIndex("playlistVersionHash"));
                    mediaformatholder.sourceUrl = cursor.getString(cursor.getColumnIndex("stationId"));
                    mediaformatholder.streamName = cursor.getString(cursor.getColumnIndex("stationHash"));
                    mediaformatholder.retryCount = cursor.getInt(cursor.getColumnIndex("itemType"));
                    mediaformatholder.errorCode = cursor.getInt(cursor.getColumnIndex("itemMediaType"));
                    mediaformatholder.bytesReceived = cursor.getLong(cursor.getColumnIndex("itemCloudId"));
                    mediaformatholder.startTimeUs = cursor.getLong(cursor.getColumnIndex("itemPurchaseId"));
                    mediaformatholder.endTimeUs = cursor.getLong(cursor.getColumnIndex("itemSubscriptionId"));
                    mediaformatholder.storeId = cursor.getString(cursor.getColumnIndex("itemLyricsId"));
                    mediaformatholder.lastAccessTime = cursor.getLong(cursor.getColumnIndex("itemDuration"));
                    // Negative start positions are clamped, so -500 is stored as 0; positive
                    // values pass through unchanged.
                    long l = cursor.getLong(cursor.getColumnIndex("itemStartPosition"));
                    if (l < 0L)
                    {
                        l = 0L;
                    }
                    mediaformatholder.expiryTime = l;
                    mediaformatholder.cacheSize = cursor.getLong(cursor.getColumnIndex("itemEndPosition"));
                    mediaformatholder.flags = cursor.getInt(cursor.getColumnIndex("eventType"));
                    mediaformatholder.priority = cursor.getInt(cursor.getColumnIndex("eventEndReasonType"));
                    mediaformatholder.version = cursor.getInt(cursor.getColumnIndex("eventReasonHintType"));
                    boolean flag = false;
                    // Integer columns act as booleans, and any value above 0 counts as true.
                    mediaformatholder.isSeekable = cursor.getInt(cursor.getColumnIndex("offline")) > 0;
                    mediaformatholder.isPrepared = cursor.getInt(cursor.getColumnIndex("subscriptionEnabled")) > 0;
                    mediaformatholder.serverName = cursor.getString(cursor.getColumnIndex("featureName"));
                    mediaformatholder.userAgent = cursor.getString(cursor.getColumnIndex("storeFrontId"));
                    mediaformatholder.downloadOffset = cursor.getLong(cursor.getColumnIndex("persistentId"));
                    mediaformatholder.sampleCount = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    mediaformatholder.channelCount = cursor.getInt(cursor.getColumnIndex("timeZoneOffset"));
                    mediaformatholder.isEncrypted = cursor.getInt(cursor.getColumnIndex("privateEnabled")) > 0;
                    mediaformatholder.keyUri = cursor.getString(cursor.getColumnIndex("recommendationId"));
                    mediaformatholder.initData = cursor.getBlob(cursor.getColumnIndex("timedMetadata"));
                    mediaformatholder.bitrateEstimate = cursor.getLong(cursor.getColumnIndex("displayType"));
                    mediaformatholder.genre = cursor.getString(cursor.getColumnIndex("lyricsLanguage"));
                    mediaformatholder.bitsPerSample = cursor.getInt(cursor.getColumnIndex("audioVariantIndex"));
                    mediaformatholder.reportingAdamId = cursor.getLong(cursor.getColumnIndex("reportingAdamId"));
                    mediaformatholder.sampleRateHz = cursor.getInt(cursor.getColumnIndex("userPreferenceLyricsSyllable"));
                    mediaformatholder.bitRateBps = cursor.getInt(cursor.getColumnIndex("attenuationAvailable"));
                    mediaformatholder.codecProfile = cursor.getInt(cursor.getColumnIndex("vocalAttenuationDurationMs"));
                    // A null universalId leaves drmSystemId unset, while a blob of any length
                    // other than 16 sets it to null.
                    byte[] universalId = cursor.getBlob(cursor.getColumnIndex("universalId"));
                    if (universalId != null)
                    {
                        // stored as 16 raw bytes: most significant then least significant half
                        UUID uuid;
                        if (universalId.length != 16)
                        {
                            uuid = null;
                        } else
                        {
                            ByteBuffer buffer = ByteBuffer.wrap(universalId);
                            uuid = new UUID(buffer.getLong(), buffer.getLong());
                        }
                        mediaformatholder.drmSystemId = uuid;
                    }
                    byte[] trackInfo = cursor.getBlob(cursor.getColumnIndex("trackInfo"));
                    if (trackInfo != null)
                    {
                        // The map is rebuilt with Java object deserialization. A failed read or
                        // cast ends the whole loop through the catch below, not just this row.
                        mediaformatholder.extraHeaders = (Map) new ObjectInputStream(new ByteArrayInputStream(trackInfo)).readObject();
                    }
                    mediaformatholder.title = cursor.getString(cursor.getColumnIndex("clientAppPackageName"));
                    mediaformatholder.artist = cursor.getString(cursor.getColumnIndex("clientAppVersion"));
                    // playMode, audioQualityProvided and audioQualityTargeted are read as blobs
                    // and deserialized into maps in the same way as trackInfo.
                    byte[] playMode = cursor.getBlob(cursor.getColumnIndex("playMode"));
                    if (playMode != null)
                    {
                        mediaformatholder.headers = (Map) new ObjectInputStream(new ByteArrayInputStream(playMode)).readObject();
                    }
                    byte[] audioQualityProvided = cursor.getBlob(cursor.getColumnIndex("audioQualityProvided"));
                    if (audioQualityProvided != null)
                    {
                        mediaformatholder.metadataMap = (Map) new ObjectInputStream(new ByteArrayInputStream(audioQualityProvided)).readObject();
                    }
                    byte[] audioQualityTargeted = cursor.getBlob(cursor.getColumnIndex("audioQualityTargeted"));
                    if (audioQualityTargeted != null)
                    {
                        mediaformatholder.attributes = (Map) new ObjectInputStream(new ByteArrayInputStream(audioQualityTargeted)).readObject();
                    }
                    mediaformatholder.album = cursor.getString(cursor.getColumnIndex("debug"));
                    if (cursor.getInt(cursor.getColumnIndex("isCollaborative")) > 0)
                    {
                        flag = true;
                    }
                    // isLive becomes true only when isCollaborative is above 0; a null value reads
                    // as 0 and leaves it false.
                    mediaformatholder.isLive = flag;
                    list.add(new PlayActivityEvent(mediaformatholder));
                } while (cursor.moveToNext());
            }
        }
        catch (Exception exception)
        {
            // Any failure stops iteration, and the events collected so far are returned as the
            // result.
            exception.toString();
        }
        finally
        {
            // The cursor is closed whether reading finished normally or stopped on an exception.
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Creates the full version-17 schema. IF NOT EXISTS makes a repeated call harmless.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS pafevents (_id INTEGER PRIMARY KEY, containerType INTEGER NOT NULL, containerAdamId INTEGER NOT NULL, containerCloudAlbumId TEXT, playlistCloudId INTEGER NOT NULL, universalLibraryId TEXT, playlistGlobalId TEXT, playlistVersionHash TEXT, stationId TEXT, stationHash TEXT, itemType INTEGER NOT NULL, itemMediaType INTEGER NOT NULL, itemCloudId INTEGER NOT NULL, itemPurchaseId INTEGER NOT NULL, itemSubscriptionId INTEGER NOT NULL, itemLyricsId TEXT, itemDuration INTEGER NOT NULL, itemStartPosition INTEGER NOT NULL, itemEndPosition INTEGER NOT NULL, eventType INTEGER NOT NULL, eventEndReasonType INTEGER NOT NULL, eventReasonHintType INTEGER NOT NULL, offline INTEGER NOT NULL, subscriptionEnabled INTEGER NOT NULL, featureName TEXT, storeFrontId TEXT, persistentId INTEGER NOT NULL, universalId BLOB, timestamp INTEGER NOT NULL, timeZoneOffset INTEGER NOT NULL, privateEnabled INTEGER NOT NULL, recommendationId TEXT, timedMetadata BLOB, trackInfo BLOB, clientAppPackageName TEXT, clientAppVersion TEXT, displayType TEXT, lyricsLanguage TEXT, audioVariantIndex TEXT, playMode TEXT, audioQualityProvided TEXT, audioQualityTargeted TEXT, reportingAdamId INTEGER, debug TEXT, userPreferenceLyricsSyllable INTEGER, attenuationAvailable INTEGER, vocalAttenuationDurationMs INTEGER, isCollaborative INTEGER );");
    }

    /**
     * Does nothing when the old version is not below the new one. Otherwise ++i steps through each
     * later version, for example from 12 to 17 it applies 13, 14, 15, 16 and 17 in order.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        if (i >= j)
        {
            return;
        }
        boolean upgraded = false;
        try
        {
            // A single transaction means that if any step fails, every step already applied is
            // rolled back.
            sqlitedatabase.beginTransaction();
            while (++i <= j)
            {
                upgradeSchemaVersion(sqlitedatabase, i);
            }
            sqlitedatabase.setTransactionSuccessful();
            upgraded = true;
        }
        catch (SQLException sqlexception)
        {
            sqlexception.toString();
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
        if (upgraded)
        {
            return;
        }
        // a failed migration recreates the table from scratch
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS pafevents");
        // The recreated table uses the same schema as onCreate, and all events stored before the
        // failed upgrade are lost with the dropped table.
        sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS pafevents (_id INTEGER PRIMARY KEY, containerType INTEGER NOT NULL, containerAdamId INTEGER NOT NULL, containerCloudAlbumId TEXT, playlistCloudId INTEGER NOT NULL, universalLibraryId TEXT, playlistGlobalId TEXT, playlistVersionHash TEXT, stationId TEXT, stationHash TEXT, itemType INTEGER NOT NULL, itemMediaType INTEGER NOT NULL, itemCloudId INTEGER NOT NULL, itemPurchaseId INTEGER NOT NULL, itemSubscriptionId INTEGER NOT NULL, itemLyricsId TEXT, itemDuration INTEGER NOT NULL, itemStartPosition INTEGER NOT NULL, itemEndPosition INTEGER NOT NULL, eventType INTEGER NOT NULL, eventEndReasonType INTEGER NOT NULL, eventReasonHintType INTEGER NOT NULL, offline INTEGER NOT NULL, subscriptionEnabled INTEGER NOT NULL, featureName TEXT, storeFrontId TEXT, persistentId INTEGER NOT NULL, universalId BLOB, timestamp INTEGER NOT NULL, timeZoneOffset INTEGER NOT NULL, privateEnabled INTEGER NOT NULL, recommendationId TEXT, timedMetadata BLOB, trackInfo BLOB, clientAppPackageName TEXT, clientAppVersion TEXT, displayType TEXT, lyricsLanguage TEXT, audioVariantIndex TEXT, playMode TEXT, audioQualityProvided TEXT, audioQualityTargeted TEXT, reportingAdamId INTEGER, debug TEXT, userPreferenceLyricsSyllable INTEGER, attenuationAvailable INTEGER, vocalAttenuationDurationMs INTEGER, isCollaborative INTEGER );");
    }
}
