/*
 * Declares how a track becomes server IDs, a stream URL and cache IDs, with getAltId falling back
 * to getTrackId. NoResolver holds a resolver that knows no servers: it returns an empty server
 * list and null for every track.
 */
package app.imagecache;

import com.jalvirix.librarydb.db.TrackEntity;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves remote tracks to the URLs and keys of the server they come from.
 */
public interface TrackResolver {
	NoResolver NO_RESOLVER = NoResolver.INSTANCE;

	/** IDs of the usable remote servers. */
	List<String> getServerIds();

	String getStreamUrl(TrackEntity track);
	String getArtworkUrl(TrackEntity track);

	String getTrackId(TrackEntity track);

	/** Defaults to getTrackId. */
	default String getAltId(TrackEntity t) {
		return getTrackId(t);
	}

	public static final class NoResolver {

		static final NoResolver INSTANCE = new NoResolver();
		/**
		 * Rejects a null track before returning null, so misuse still fails fast.
		 */
		private static final TrackResolver NONE = new TrackResolver() {
			@Override
			public List getServerIds() {
				return CollectionsKt.emptyList();
			}

			@Override
			public String getStreamUrl(TrackEntity t) {
				Intrinsics.checkNotNullParameter(t, "t");
				return null;
			}

			@Override
			public String getArtworkUrl(TrackEntity t) {
				Intrinsics.checkNotNullParameter(t, "t");
				return null;
			}
			@Override
			public String getTrackId(TrackEntity t) {
				Intrinsics.checkNotNullParameter(t, "t");
				return null;
			}

			@Override
			public String getAltId(TrackEntity entity) {
				// Goes through the interface default, which calls getTrackId and so also returns
				// null.
				return TrackResolver.super.getAltId(entity);
			}
		};

		private NoResolver() {}
	}
}
