/*
 * Data-access contract for sources: artwork, external libraries, servers and per-source sync
 * state, each with a lookup by id, an upsert and a delete, plus lists of all servers and external
 * libraries.
 */
package com.jalvirix.librarydb.db;

import java.util.List;

public interface SourceDao {
    ArtworkEntity artwork(String id);

    void deleteArtwork(String id);

    void deleteExternalLibrary(String id);

    void deleteServer(String id);

    void deleteSyncState(String sourceId);

    List<ExternalLibraryEntity> externalLibraries();

    ExternalLibraryEntity externalLibrary(String id);

    ServerEntity server(String id);

    List<ServerEntity> servers();

    SyncStateEntity syncState(String sourceId);

    void upsertArtwork(ArtworkEntity artwork);

    void upsertExternalLibrary(ExternalLibraryEntity library);

    void upsertServer(ServerEntity server);

    void upsertSyncState(SyncStateEntity syncState);
}
