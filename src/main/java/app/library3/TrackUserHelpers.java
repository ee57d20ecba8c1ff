/*
 * Helpers for per-track user rows read through a PendingChanges transaction's database.
 * userEntryFor looks up the row by the track's user key. When no row is stored, it builds an empty
 * row whose cache key comes from trackCacheKey. The Boolean in the returned pair tells the caller
 * whether the row already existed.
 */
package app.library3;

import com.jalvirix.librarydb.db.PendingChanges;
import com.jalvirix.librarydb.db.ServerEntity;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.librarydb.db.TrackUserEntity;

import kotlin.Pair;
import kotlin.TuplesKt;

import app.grouping.MediaKeyResolver;

/** Helpers for the per-track user state. */
public abstract class TrackUserHelpers {

    public static final boolean hasUserData(TrackUserEntity entity) {
        // This is true as soon as any counter, timestamp or position is positive or favorite is
        // set. A row of all zeros and false counts as empty.
        return entity.getRating() > 0 || entity.getFavorite()
                || entity.getPlayCount() > 0 || entity.getLastPlayedAt() > 0
                || entity.getPosition() > 0;
    }

    public static final String trackCacheKey(PendingChanges tx, TrackEntity t) {
        String provider = null;
        String sid = t.getServerId();
        if (sid != null) {
            // A track with no server id, or with a server that is not found, gets a null provider
            // for the key.
            ServerEntity server = tx.getDb().sourceDao().server(sid);
            provider = server != null ? server.getProvider() : null;
        }
        return MediaKeyResolver.instance.storageKey(TrackMappingKt.toTrackModel(t), provider);
    }

    /** The stored user row paired with TRUE, or a fresh empty row paired with FALSE. */
    public static final Pair userEntryFor(PendingChanges tx, TrackEntity t) {
        TrackUserEntity entity = tx.getDb().userDao().findTrackUser(t.getUserKey());
        if (entity != null) {
            return TuplesKt.to(entity, Boolean.TRUE);
        }
        // The fresh row has zero counters, favorite false and null extras. It carries the track's
        // match key and duration, and FALSE marks that it was not found in storage.
        return TuplesKt.to(new TrackUserEntity(t.getUserKey(), 0, false, 0, 0L, 0L, 0, 0L, 0L,
                trackCacheKey(tx, t), t.getMatchKey(),
                t.getDurationMs(), null, null, null, null, null, null, null, null, null), Boolean.FALSE);
    }
}
