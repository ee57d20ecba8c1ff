package com.jalvirix.librarydb.db;

import f8.p_2;

import java.util.ArrayList;
import java.util.List;

import t8.g_2;
import t8.l_2;

/**
 * queryByKeys, queryByVolumeIds, queryByKeyList, deleteByKeys and removeByKeys all pass 900 to
 * p_2.R and call one abstract per-chunk method per element. Change that number in all five
 * together so they stay aligned.
 */
public abstract class ScanDao {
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
        l_2.h(keys, "keys");
        Iterable iterable = (Iterable) p_2.R((Iterable) keys, 900);
        // The caller always receives this fresh ArrayList, never a list that queryChunk itself
        // returned.
        ArrayList list = new ArrayList();
        for (List chunk : (Iterable<List>) iterable) {
            p_2.z(list, (Iterable) queryChunk(chunk));
        }
        return list;
    }

    public abstract List listByAlbum(String albumCanon);

    protected abstract List queryChunk(List chunk);

    public final List queryByVolumeIds(String volumeId, List ids) {
        l_2.h(volumeId, "volumeId");
        l_2.h(ids, "ids");
        // Unlike the other helpers, ids go through p_2.T before the 900 split. volumeId is passed
        // unchanged to every chunk query.
        Iterable iterable = (Iterable) p_2.R((Iterable) p_2.T((Iterable) ids), 900);
        ArrayList list = new ArrayList();
        for (List chunk : (Iterable<List>) iterable) {
            p_2.z(list, (Iterable) queryChunkByVolume(volumeId, chunk));
        }
        return list;
    }

    protected abstract List queryChunkByVolume(String volumeId, List chunk);

    public final List queryByKeyList(List keys) {
        l_2.h(keys, "keys");
        Iterable iterable = (Iterable) p_2.R((Iterable) keys, 900);
        ArrayList list = new ArrayList();
        for (List chunk : (Iterable<List>) iterable) {
            p_2.z(list, (Iterable) queryKeyChunk(chunk));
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
        l_2.h(keys, "keys");
        // Each chunk is a separate deleteChunk call. Nothing in this method undoes earlier chunks
        // if a later call throws.
        for (List chunk : (List<List>) p_2.R((Iterable) keys, 900)) {
            deleteChunk(chunk);
        }
    }

    public abstract int countByAlbum(String albumCanon);

    protected abstract void deleteChunk(List chunk);

    public final void removeByKeys(List keys) {
        l_2.h(keys, "keys");
        // As in deleteByKeys, every chunk is its own removeChunk call, and earlier chunks stay
        // removed if a later one throws.
        for (List chunk : (List<List>) p_2.R((Iterable) keys, 900)) {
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

    public static final class Companion {

        private Companion() {}

        /**
         * The g_2 argument is ignored, so both constructors produce the same empty Companion.
         */
        public Companion(g_2 marker) {
            this();
        }
    }
}
