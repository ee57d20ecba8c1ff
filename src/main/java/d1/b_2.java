package d1;

import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import o7.k0_2;

import x0.w0_2;

/**
 * Tracks exclusions with absolute expiry times per key (b) and per group (c), and chooses among
 * entries not excluded.
 */
public final class b_2 {

  private final Random d;

  private final Map<String, Long> a;

  private final Map<Integer, Long> b;

  private final Map<List<Pair<String, Integer>>, e1.b_2> c = new HashMap<>();

  public b_2() {
    this(new Random());
  }

  b_2(Random random) {
    this.d = random;
    a = new HashMap<>();
    b = new HashMap<>();
  }

  /**
   * excludeUntilMs is relative and is stored as elapsedRealtime plus that amount. A group of
   * Integer.MIN_VALUE excludes only the key.
   */
  public void e(
      e1.b_2 entry, long excludeUntilMs) {
    long elapsedRealtimeMs = SystemClock.elapsedRealtime();
    excludeUntilMs += elapsedRealtimeMs;
    b(entry.b, excludeUntilMs, a);
    if (entry.c != Integer.MIN_VALUE) {
      b(entry.c, excludeUntilMs, b);
    }
  }

  /**
   * Counts distinct groups among entries that are not excluded right now.
   */
  public int g(List<e1.b_2> entries) {
    Set<Integer> activeGroups = new HashSet<>();
    List<e1.b_2> available = c(entries);
    for (int i = 0; i < available.size(); i++) {
      activeGroups.add(available.get(i).c);
    }
    return activeGroups.size();
  }

  public void i() {
    a.clear();
    b.clear();
    c.clear();
  }

  /**
   * After sorting by group then key, only entries in the lowest group compete. The weighted pick
   * is cached per list of (key, weight) pairs until i() clears it.
   */
  public e1.b_2 j(List<e1.b_2> entries) {
    List<e1.b_2> available = c(entries);
    if (available.size() < 2) {

      return (e1.b_2) k0_2.c(available, null);
    }

    Collections.sort(available, b_2::d);

    // Keys of all entries sharing the group of the first sorted entry
    List<Pair<String, Integer>> keys = new ArrayList<>();
    int selectedGroup = available.get(0).c;
    int nextStartIndex = 0;
    for (; nextStartIndex < available.size(); nextStartIndex++) {
      e1.b_2 entry = available.get(nextStartIndex);
      if (selectedGroup == entry.c) {
        keys.add(new Pair<>(entry.b, Integer.valueOf(entry.d)));
      } else {
        break;
      }
    }

    // A lone candidate is returned without a random draw and is not cached.
    if (keys.size() == 1) {
      return available.get(0);
    }

    // Reuse the earlier weighted pick for the same candidate set
    e1.b_2 selection = c.get(keys);
    if (selection == null) {
      selection = k(available.subList(0, keys.size()));
      c.put(keys, selection);
    }
    return selection;
  }

  /**
   * Expired exclusions are purged first; an exclusion ends once elapsedRealtime reaches its
   * expiry.
   */
  private List<e1.b_2> c(List<e1.b_2> entries) {
    long elapsedRealtime = SystemClock.elapsedRealtime();

    h(elapsedRealtime, a);
    h(elapsedRealtime, b);

    List<e1.b_2> available = new ArrayList<>();
    for (int i = 0; i < entries.size(); i++) {
      e1.b_2 entry = entries.get(i);
      if (!a.containsKey(entry.b)
          && !b.containsKey(entry.c)) {
        available.add(entry);
      }
    }

    return available;
  }

  private static int d(
      e1.b_2 first, e1.b_2 second) {
    int groupComparison = Integer.compare(first.c, second.c);
    if (groupComparison != 0) {
      return groupComparison;
    } else {
      return first.b.compareTo(second.b);
    }
  }

  /**
   * Weighted draw in [0, total). Weights 1 and 3: draw 0 gives the first, 1 to 3 the second. The
   * weights must sum to a positive int, or nextInt throws.
   */
  private e1.b_2 k(List<e1.b_2> entries) {
    int totalWeight = 0;
    for (int i = 0; i < entries.size(); i++) {
      totalWeight += entries.get(i).d;
    }
    int randomPick = d.nextInt(totalWeight);

    int currentWeight = 0;
    for (int i = 0; i < entries.size(); i++) {
      e1.b_2 candidate = entries.get(i);
      currentWeight += candidate.d;
      if (randomPick < currentWeight) {
        return candidate;
      }
    }

    return (e1.b_2) k0_2.d(entries);
  }

  /**
   * An existing later expiry is kept, so a shorter exclusion never shortens a longer one.
   */
  private static <K> void b(K key, long expiry, Map<K, Long> map) {
    if (map.containsKey(key)) {
      expiry = Math.max(expiry, (Long) w0_2.l(map.get(key)));
    }
    map.put(key, expiry);
  }

  private static void h(long timeNowMs, Map<?, Long> expiryMap) {

    // Keys are collected first because removing while iterating the entry set would throw.
    List<Object> itemsToRemove = new ArrayList<>();
    for (Map.Entry<?, Long> entry : expiryMap.entrySet()) {
      if (entry.getValue() <= timeNowMs) {
        itemsToRemove.add(entry.getKey());
      }
    }
    for (int i = 0; i < itemsToRemove.size(); i++) {
      expiryMap.remove(itemsToRemove.get(i));
    }
  }

  /**
   * Counts distinct groups, ignoring all exclusions.
   */
  public static int f(List<e1.b_2> entries) {
    Set<Integer> existingGroups = new HashSet<>();
    for (int i = 0; i < entries.size(); i++) {
      e1.b_2 entry = entries.get(i);
      existingGroups.add(entry.c);
    }
    return existingGroups.size();
  }
}
