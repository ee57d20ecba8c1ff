/*
 * Tracks temporary exclusions of DASH BaseUrl entries and picks one to use. Exclusions are kept
 * per service location and per priority as absolute SystemClock.elapsedRealtime deadlines; each
 * query first drops expired ones and then filters the given entries. Selection takes the lowest
 * priority value among what remains. When several entries share it, a weight-based random choice
 * is made and cached per candidate set, so repeated calls return the same entry until i() clears
 * all state.
 */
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

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.dash.manifest.BaseUrl;

import com.google.common.collect.Iterables;

public final class b_2 {

  private final Random d;

  /**
   * Maps each service location to its exclusion deadline in elapsed-realtime milliseconds.
   */
  private final Map<String, Long> a;

  /**
   * Maps each priority to its exclusion deadline; excluding a priority hides every entry that has
   * it.
   */
  private final Map<Integer, Long> b;

  /**
   * Weighted picks, keyed by the ordered (serviceLocation, weight) pairs of a candidate group.
   */
  private final Map<List<Pair<String, Integer>>, BaseUrl> c = new HashMap<>();

  public b_2() {
    this(new Random());
  }

  b_2(Random random) {
    this.d = random;
    a = new HashMap<>();
    b = new HashMap<>();
  }

  /**
   * excludeUntilMs is a duration that is added to now; an entry whose priority is
   * Integer.MIN_VALUE excludes only its location.
   */
  public void e(
      BaseUrl entry, long excludeUntilMs) {
    long elapsedRealtimeMs = SystemClock.elapsedRealtime();
    excludeUntilMs += elapsedRealtimeMs;
    b(entry.serviceLocation, excludeUntilMs, a);
    if (entry.priority != Integer.MIN_VALUE) {
      b(entry.priority, excludeUntilMs, b);
    }
  }

  /**
   * Number of distinct priorities among the entries that are not currently excluded.
   */
  public int g(List<BaseUrl> entries) {
    Set<Integer> activeGroups = new HashSet<>();
    List<BaseUrl> available = c(entries);
    for (int i = 0; i < available.size(); i++) {
      activeGroups.add(available.get(i).priority);
    }
    return activeGroups.size();
  }

  public void i() {
    a.clear();
    b.clear();
    c.clear();
  }

  public BaseUrl j(List<BaseUrl> entries) {
    List<BaseUrl> available = c(entries);
    if (available.size() < 2) {

      return Iterables.getFirst(available, null);
    }

    // Sorting by priority and then serviceLocation puts the preferred group first and gives the
    // cache a stable key order.
    Collections.sort(available, b_2::d);

    // Keys of all entries sharing the group of the first sorted entry
    List<Pair<String, Integer>> keys = new ArrayList<>();
    int selectedGroup = available.get(0).priority;
    int nextStartIndex = 0;
    for (; nextStartIndex < available.size(); nextStartIndex++) {
      BaseUrl entry = available.get(nextStartIndex);
      if (selectedGroup == entry.priority) {
        keys.add(new Pair<>(entry.serviceLocation, Integer.valueOf(entry.weight)));
      } else {
        break;
      }
    }

    if (keys.size() == 1) {
      return available.get(0);
    }

    // Reuse the earlier weighted pick for the same candidate set
    BaseUrl selection = c.get(keys);
    if (selection == null) {
      selection = k(available.subList(0, keys.size()));
      c.put(keys, selection);
    }
    return selection;
  }

  private List<BaseUrl> c(List<BaseUrl> entries) {
    long elapsedRealtime = SystemClock.elapsedRealtime();

    h(elapsedRealtime, a);
    h(elapsedRealtime, b);

    List<BaseUrl> available = new ArrayList<>();
    for (int i = 0; i < entries.size(); i++) {
      BaseUrl entry = entries.get(i);
      if (!a.containsKey(entry.serviceLocation)
          && !b.containsKey(entry.priority)) {
        available.add(entry);
      }
    }

    return available;
  }

  private static int d(
      BaseUrl first, BaseUrl second) {
    int groupComparison = Integer.compare(first.priority, second.priority);
    if (groupComparison != 0) {
      return groupComparison;
    } else {
      return first.serviceLocation.compareTo(second.serviceLocation);
    }
  }

  /**
   * Weighted random pick: for example, weights 1 and 3 give a total of 4; a draw of 0 returns the
   * first entry and 1 to 3 the second. The weights must sum to a positive value, because nextInt
   * rejects a bound of zero or less.
   */
  private BaseUrl k(List<BaseUrl> entries) {
    int totalWeight = 0;
    for (int i = 0; i < entries.size(); i++) {
      totalWeight += entries.get(i).weight;
    }
    int randomPick = d.nextInt(totalWeight);

    int currentWeight = 0;
    for (int i = 0; i < entries.size(); i++) {
      BaseUrl candidate = entries.get(i);
      currentWeight += candidate.weight;
      if (randomPick < currentWeight) {
        return candidate;
      }
    }

    return Iterables.getLast(entries);
  }

  /**
   * Keeps the later deadline when a key is already excluded, so a shorter exclusion never cuts an
   * existing one short.
   */
  private static <K> void b(K key, long expiry, Map<K, Long> map) {
    if (map.containsKey(key)) {
      expiry = Math.max(expiry, (Long) Util.castNonNull(map.get(key)));
    }
    map.put(key, expiry);
  }

  private static void h(long timeNowMs, Map<?, Long> expiryMap) {

    // Keys are collected first because removing from the HashMap while iterating its entrySet
    // would throw ConcurrentModificationException.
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
   * Unlike g, counts distinct priorities over all entries, ignoring exclusions.
   */
  public static int f(List<BaseUrl> entries) {
    Set<Integer> existingGroups = new HashSet<>();
    for (int i = 0; i < entries.size(); i++) {
      BaseUrl entry = entries.get(i);
      existingGroups.add(entry.priority);
    }
    return existingGroups.size();
  }
}
