/*
 * Keeps a size-limited cache of files under string keys, sized in KB from the player context's
 * configured byte limit. On construction it registers as a playback event listener and builds the
 * cache. Each onPlaybackCompleted recomputes the size and creates, clears or resizes the cache to
 * match. putInCache and removeFromCache act only on keys that CacheKeyFilter neither excludes nor
 * ignores, and only while a cache with a positive max size exists. readFileInfo builds an
 * AssetInfo for a file, and release counts down per-asset-id entries in runningCounts; put,
 * remove, release, getMaxCacheSize and onPlaybackCompleted all lock the instance.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class HlsFileCache implements PlaybackEventListener {
	/**
	 * Null while caching is off: when the size at construction was 0 or less, and after
	 * onPlaybackCompleted sees a size of 0. getMaxCacheSize then reports 0.
	 */
	public EntrySizeLimitedCache cache;
	/**
	 * Count per asset id; release removes an id's entry once its count reaches 0.
	 */
	public final ConcurrentHashMap<Long, AtomicInteger> runningCounts;
	public final MediaPlayerContext playerContext;
	/**
	 * Gets onCacheCleared when onPlaybackCompleted clears the cache; while it is null, nothing is
	 * notified.
	 */
	public CacheListener listener;

	/**
	 * Static forwarder to readFileInfo; the fileCache argument is not read.
	 */
	public static final AssetInfo access$readFileInfo(HlsFileCache fileCache, File file) {
		return readFileInfo(file);
	}

	public static final CacheListener access$getListener(HlsFileCache fileCache) {
		return fileCache.listener;
	}

	public static final void access$release(HlsFileCache fileCache, AssetInfo assetInfo) {
		fileCache.release(assetInfo);
	}

	/**
	 * Divides the configured byte limit by 1024 (5242880 bytes give 5120) and passes the result
	 * with 0 to y8.d_2.c.
	 */
	public final int computeCacheSizeKb() {
		return y8.d_2.c((int) (this.playerContext.getCacheSizeBytes() / 1024), 0);
	}

	/**
	 * Builds a one-line snapshot of cache statistics for exception messages; with no cache, every
	 * statistic prints as "null". The labels read as sizes in KB.
	 */
	public final String describeCache(File file, String key) {
		EntrySizeLimitedCache current = this.cache;
		Integer maxSize;
		if (current != null) {
			maxSize = Integer.valueOf(current.maxSize());
		} else {
			maxSize = null;
		}

		current = this.cache;
		Integer size;
		if (current != null) {
			size = Integer.valueOf(current.size());
		} else {
			size = null;
		}

		current = this.cache;
		Integer createCount;
		if (current != null) {
			createCount = Integer.valueOf(current.createCount());
		} else {
			createCount = null;
		}

		current = this.cache;
		Integer evictionCount;
		if (current != null) {
			evictionCount = Integer.valueOf(current.evictionCount());
		} else {
			evictionCount = null;
		}

		current = this.cache;
		Integer putCount;
		if (current != null) {
			putCount = Integer.valueOf(current.putCount());
		} else {
			putCount = null;
		}

		current = this.cache;
		Integer hitCount;
		if (current != null) {
			hitCount = Integer.valueOf(current.hitCount());
		} else {
			hitCount = null;
		}

		current = this.cache;
		Integer missCount;
		if (current != null) {
			missCount = Integer.valueOf(current.missCount());
		} else {
			missCount = null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("maxSizeInKB = ");
		sb.append(maxSize);
		sb.append(" currentSizeInKB = ");
		sb.append(size);
		sb.append(" key = ");
		sb.append(key);
		sb.append(" file = ");
		sb.append(file);
		sb.append(" createCount = ");
		sb.append(createCount);
		sb.append(" evictionCount = ");
		sb.append(evictionCount);
		sb.append(" putCount = ");
		sb.append(putCount);
		sb.append(" hitCount = ");
		sb.append(hitCount);
		sb.append(" missCount = ");
		sb.append(missCount);
		return sb.toString();
	}

	/**
	 * A size of 0 or less leaves the field unchanged, so caching stays off.
	 */
	public final void createCache(int cacheSizeKb) {
		if (cacheSizeKb > 0) {
			this.cache = new EntrySizeLimitedCache(cacheSizeKb, this);
		}

	}

	public final void setListener(CacheListener listener) {
		t8.l_2.h(listener, "listener");
		this.listener = listener;
	}

	/**
	 * Registers for playback events before building the first cache, so later onPlaybackCompleted
	 * calls keep the cache in step with the context's size.
	 */
	public HlsFileCache(MediaPlayerContext playerContext) {
		t8.l_2.h(playerContext, "playerContext");
		this.playerContext = playerContext;
		this.runningCounts = new ConcurrentHashMap<Long, AtomicInteger>();
		playerContext.addPlaybackEventListener(this);
		int cacheSizeKb = this.computeCacheSizeKb();
		playerContext.getCacheSizeBytes();
		this.createCache(cacheSizeKb);
	}

	public final void removeFromCache(String key) {
		t8.l_2.h(key, "key");
		synchronized (this) {
			// Filtered keys and a disabled cache (max size 0) make the call do nothing.
			if (!CacheKeyFilter.isExcluded(key) && !CacheKeyFilter.isIgnored(key) && this.getMaxCacheSize() > 0) {
				// The snapshot is taken before the lookup, so an error message shows the state
				// before this call.
				String cacheInfo = describeCache((File) null, key);
				try {
					EntrySizeLimitedCache current = this.cache;
					if (current != null) {
						CacheEntry entry = (CacheEntry) current.get(key);
					}
				} catch (IllegalStateException e) {
					StringBuilder message = new StringBuilder();
					message.append(e);
					message.append(".message");
					message.append("; extra info: ");
					message.append(cacheInfo);
					throw new IllegalStateException(message.toString(), e);
				}
			}
		}
	}

	/**
	 * Returns true when the asset id is tracked and false otherwise. The lock makes the
	 * containsKey, decrement and remove steps one unit against other locked callers.
	 */
	public final boolean release(AssetInfo assetInfo) {
		synchronized (this) {
			if (this.runningCounts.containsKey(Long.valueOf(assetInfo.getId()))) {
				AtomicInteger runningCount = this.runningCounts.get(Long.valueOf(assetInfo.getId()));
				Integer remaining;
				if (runningCount != null) {
					remaining = Integer.valueOf(runningCount.decrementAndGet());
				} else {
					remaining = null;
				}

				// Example: a count of 2 drops to 1 and the entry stays; a count of 1 drops to 0
				// and the entry is removed.
				if (remaining != null && remaining == 0) {
					this.runningCounts.remove(Long.valueOf(assetInfo.getId()));
				}
				return true;
			}

			assetInfo.getId();
		}
		return false;
	}

	/**
	 * Callers treat a result above 0 as "caching enabled". The lock is reentrant, so calling this
	 * from inside other locked methods is fine.
	 */
	public final int getMaxCacheSize() {
		synchronized (this) {
			EntrySizeLimitedCache current = this.cache;
			if (current != null) {
				return current.maxSize();
			} else {
				return 0;
			}
		}
	}

	public final void putInCache(File value, String key) {
		t8.l_2.h(key, "key");
		t8.l_2.h(value, "value");
		synchronized (this) {
			if (!CacheKeyFilter.isExcluded(key) && !CacheKeyFilter.isIgnored(key) && this.getMaxCacheSize() > 0) {
				try {
					EntrySizeLimitedCache current = this.cache;
					if (current != null) {
						current.size();
					}

					current = this.cache;
					if (current != null) {
						// Drops any entry already stored under this key.
						CacheEntry previous = (CacheEntry) current.remove(key);
					}

					value.getName();
					// Integer division truncates: 1536 bytes give 1, and files under 1024 bytes
					// give 0.
					long sizeKb = value.length() / 1024;
					current = this.cache;
					if (current != null) {
						current.size();
					}
				} catch (IllegalStateException e) {
					// Unlike removeFromCache, this snapshot is taken after the failure, so it
					// shows the state at that point.
					String cacheInfo = this.describeCache((File) null, key);
					StringBuilder message = new StringBuilder();
					message.append(e);
					message.append(".message");
					message.append("; extra info: ");
					message.append(cacheInfo);
					throw new IllegalStateException(message.toString(), e);
				}
			}
		}
	}

	// HLS files are described by the playlist in their folder, other files by a sibling ".nfo" file.
	public static AssetInfo readFileInfo(File file) {
		Objects.toString(file);
		String parent = file.getParent();
		// A file with no parent path gets an empty AssetInfo.
		if (parent == null) {
			return new AssetInfo();
		} else {
			String path = file.getPath();
			t8.l_2.g(path, "getPath(...)");
			String separator = File.separator;
			Locale locale = Locale.ROOT;
			t8.l_2.g(locale, "ROOT");
			// Locale.ROOT keeps the lowercase form "hls" the same under any default locale, so the
			// marker on a "/" system is "/hls/".
			String hlsFolder = "HLS".toLowerCase(locale);
			t8.l_2.g(hlsFolder, "toLowerCase(...)");
			if (b9.q_2.T(path, separator + hlsFolder + separator, false, 2, (Object) null)) {
				PlaylistInfo playlistInfo = PlaylistInfo.Companion.load(new File(parent));
				// An asset id that gives null here becomes 0.
				Long parsedId = b9.q_2.u(playlistInfo.getAssetId());
				long assetId;
				if (parsedId != null) {
					assetId = parsedId.longValue();
				} else {
					assetId = 0L;
				}

				long duration = playlistInfo.getDuration();
				int segmentCount = playlistInfo.getSegmentCount();
				return new AssetInfo(assetId, duration, "HLS", segmentCount, 1, 1);
			} else {
				String name = file.getName();
				t8.l_2.g(name, "getName(...)");
				StringBuilder infoName = new StringBuilder();
				infoName.append(b9.q_2.Y0(name, ".", (String) null, 2, (Object) null));
				infoName.append(".nfo");
				File infoFile = new File(parent, infoName.toString());
				AssetInfo assetInfo = new AssetInfo();

				// An IOException, including a missing .nfo file, is ignored, and the AssetInfo is
				// returned anyway.
				try {
					assetInfo.load(new FileInputStream(infoFile));
				} catch (IOException e) {
				}

				return assetInfo;
			}
		}
	}

	// Creates, clears or resizes the cache to match the configured size.
	@Override
	public final void onPlaybackCompleted() {
		// Example: with 5120 KB configured and a current max of 2048, the third branch resizes to
		// 5120. With 0 configured, entries are evicted, the listener is told, and the field is
		// nulled.
		synchronized (this) {
			int cacheSizeKb = this.computeCacheSizeKb();
			EntrySizeLimitedCache current = this.cache;
			e8.q_2 unit;

			if (current == null && cacheSizeKb > 0) {
				this.createCache(cacheSizeKb);
				unit = e8.q_2.a;
			} else if (cacheSizeKb == 0) {
				if (current != null) {
					current.evictAll();
				}

				CacheListener cacheListener = this.listener;
				if (cacheListener != null) {
					cacheListener.onCacheCleared();
				}

				this.cache = null;
				unit = e8.q_2.a;
			} else if (cacheSizeKb != this.getMaxCacheSize()) {
				this.getMaxCacheSize();
				EntrySizeLimitedCache resized = this.cache;
				if (resized != null) {
					resized.resize(cacheSizeKb);
					unit = e8.q_2.a;
				}
			}
		}
	}
}
