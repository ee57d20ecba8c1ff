/*
 * Reduces a collection of stamps to one long. Each stamp is hashed on its own by chaining mix64
 * over its fields. The per-stamp values are summed, wrapping on overflow, and the count is folded
 * in, so the order of stamps does not matter. StampAccumulator produces the same digest
 * incrementally.
 */
package app.media.scan;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/** Order-independent 64-bit digest over a set of MediaStore stamps, built on a SplitMix64-style mixer. */
public final class StampHasher {
  public static final StampHasher INSTANCE = new StampHasher();

  private StampHasher() {
  }

  private final long mix64(long x) {
    long z = x + -7046029254386353131L;
    z = (z ^ (z >>> 30)) * -4658895280553007687L;
    z = (z ^ (z >>> 27)) * -7723592293110705685L;
    return z ^ (z >>> 31);
  }

  public final long hashStamps(Collection<MsStamp> stamps) {
    Intrinsics.checkNotNullParameter(stamps, "stamps");
    long hash = (long)stamps.size() * -7046029254386353131L;

    MsStamp s;
    for(Iterator<MsStamp> iterator = stamps.iterator(); iterator.hasNext(); hash += INSTANCE.hashStamp(s.getId(), s.getRelativePath(), s.getName(), s.getSize(), s.getMtimeMs(), s.getDurationMs())) {
      s = (MsStamp)iterator.next();
    }

    return hash;
  }

  public final long hashStamp(long id, String relativePath, String name, long size, long mtimeMs, Long duration) {
    Intrinsics.checkNotNullParameter(name, "name");
    // A null duration is mixed as 0, so it hashes the same as a duration of 0. A null relativePath
    // uses a fixed constant instead of a string hash.
    long h = mix64(mix64(mix64(mix64(mix64(mix64(id) ^ size) ^ mtimeMs) ^ (duration != null ? duration : 0L)) ^ (long)name.hashCode()) ^ (long)(relativePath != null ? relativePath.hashCode() : 1540483477));
    return h;
  }

  public static final class StampAccumulator {
    private long count;
    private long sum;

    public final void add(long id, String relativePath, String name, long size, long mtimeMs, Long duration) {
      Intrinsics.checkNotNullParameter(name, "name");
      this.count += 1L;
      this.sum += StampHasher.INSTANCE.hashStamp(id, relativePath, name, size, mtimeMs, duration);
    }

    public final long digest() {
      // Matches hashStamps for the same stamps in any order. A duplicate stamp counts each time it
      // is added.
      return this.count * -7046029254386353131L + this.sum;
    }
  }
}
