/*
 * Declares data access for volumes, scan jobs and keyed rows, leaving each query to a concrete
 * subclass. Five final helpers take a key list, split it into chunks of at most 900 with
 * CollectionsKt.chunked and call one protected per-chunk method for each chunk. The three query
 * helpers concatenate the chunk results, and the two delete helpers return nothing. The Companion
 * instance holds no state.
 */
package com.jalvirix.librarydb.db;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * queryByKeys, queryByVolumeIds, queryByKeyList, deleteByKeys and removeByKeys all pass 900 to
 * CollectionsKt.R and call one abstract per-chunk method per element. Change that number in all five
 * together so they stay aligned.
 */
public abstract class ScanDao {
    /**
     * Created once with a null marker; Companion declares no fields or methods.
     */
    public static final Companion Companion = new Companion(null);

    public abstract List listAlbums();

    public abstract List listAllScanJobs();

    public abstract List listVolumesAddedSince(long unixMsSince);

    public abstract void deleteVolumes(List volumeIds);

    public abstract void insertScanJob(ScanJobEntity job);

    public abstract void insertVolume(VolumeEntity volume);

    public abstract VolumeEntity findVolume(String id);

    public abstract List listScanJobs();

    public abstract List listVolumes();

    public abstract List listVolumePage(String cursor, int limit);

    /**
     * Runs the chunk query over the keys in batches of 900 and concatenates the results.
     */
    public final List queryByKeys(List keys) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        // 2,000 keys give chunks of 900, 900 and 200, so queryChunk runs three times; an empty
        // list gives no chunks, no call and an empty result.
        Iterable iterable = (Iterable) CollectionsKt.chunked((Iterable) keys, 900);
        ArrayList list = new ArrayList();
        for (List chunk : (Iterable<List>) iterable) {
            // Chunk results are appended in chunk order with no deduplication across chunks.
            CollectionsKt.addAll(list, (Iterable) queryChunk(chunk));
        }
        return list;
    }

    public abstract List listByAlbum(String albumCanon);

    protected abstract List queryChunk(List chunk);

    public final List queryByVolumeIds(String volumeId, List ids) {
        Intrinsics.checkNotNullParameter(volumeId, "volumeId");
        Intrinsics.checkNotNullParameter(ids, "ids");
        // Unlike the other helpers, ids go through CollectionsKt.T before the 900 split. volumeId is passed
        // unchanged to every chunk query.
        Iterable iterable = (Iterable) CollectionsKt.chunked((Iterable) CollectionsKt.distinct((Iterable) ids), 900);
        ArrayList list = new ArrayList();
        // Example: ids [a, b, a] arrive as the single chunk [a, b], kept in first-seen order, so
        // queryChunkByVolume runs once.
        for (List chunk : (Iterable<List>) iterable) {
            CollectionsKt.addAll(list, (Iterable) queryChunkByVolume(volumeId, chunk));
        }
        return list;
    }

    protected abstract List queryChunkByVolume(String volumeId, List chunk);

    public final List queryByKeyList(List keys) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        // Same split and concatenation as queryByKeys, with each chunk sent to queryKeyChunk
        // instead of queryChunk.
        Iterable iterable = (Iterable) CollectionsKt.chunked((Iterable) keys, 900);
        ArrayList list = new ArrayList();
        for (List chunk : (Iterable<List>) iterable) {
            CollectionsKt.addAll(list, (Iterable) queryKeyChunk(chunk));
        }
        return list;
    }

    protected abstract List queryKeyChunk(List chunk);

    public abstract List listPageOf(String cursorSort, String userKey, int limit);

    public abstract void reset();

    public abstract int countAll();

    public abstract int countByVolume(String volumeId);

    public abstract int countVolumes();

    public final void deleteByKeys(List keys) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        // Chunks go to deleteChunk one by one; if a call throws, earlier chunks have already been
        // passed on and later ones are skipped. An empty list makes no calls.
        for (List chunk : (List<List>) CollectionsKt.chunked((Iterable) keys, 900)) {
            deleteChunk(chunk);
        }
    }

    public abstract int countByAlbum(String albumCanon);

    protected abstract void deleteChunk(List chunk);

    public final void removeByKeys(List keys) {
        Intrinsics.checkNotNullParameter(keys, "keys");
        // Same chunk loop as deleteByKeys, with each chunk sent to removeChunk.
        for (List chunk : (List<List>) CollectionsKt.chunked((Iterable) keys, 900)) {
            removeChunk(chunk);
        }
    }
    protected abstract void removeChunk(List chunk);

    public abstract void updateVolumes(List volumes);

    public abstract long insertScanJobId(ScanJobEntity job);

    public abstract ScanJobEntity latestScanJob();
    public abstract List listVolumesByAlbum(String albumCanon);

    public abstract List listVolumesByUser(String userKey);
    public abstract void clearAll();

    public abstract void insertInflight(List entries);

    public static final class Companion {

        private Companion() {}

        /**
         * The DefaultConstructorMarker argument is ignored, so both constructors produce the same empty Companion.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
