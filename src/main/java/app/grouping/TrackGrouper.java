/*
 * Turns a flat list of tracks into album rows, canon membership records and a map from track id to
 * row key. groupTracks keeps the playable tracks and groups them by their album canon column, then
 * gathers the canon groups that share an album title key. Within a title, canons whose tracks
 * agree position by position are merged into one bucket, and buildCanon and summarizeNames turn
 * each bucket into one AlbumRow. The object keeps no mutable state; static comparators order the
 * tracks and the finished rows.
 */
package app.grouping;

import app.music.text.MusicSortKeys;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class TrackGrouper {
   /**
    * compareTracks is static, so it reaches the instance method compareNullable through this
    * singleton.
    */
   public static final TrackGrouper INSTANCE = new TrackGrouper();
   /**
    * Used by sortTracks; delegates to compareTracks for a total order on tracks.
    */
   private static final Comparator TRACK_ORDER = (Comparator<OrganizedTrack>) (first, second) -> compareTracks(first, second);
   /**
    * Orders finished rows by title sort, then artist sort, then album key; compareBy places null
    * keys first.
    */
   private static final Comparator CANON_ORDER = ComparisonsKt.compareBy(row -> canonOrderSortKey((AlbumRow) row), row -> canonOrderArtistSortKey((AlbumRow) row), row -> canonOrderKey((AlbumRow) row));
   /**
    * Artist-first variant of the row order: artist sort, then title sort, then album key.
    */
   private static final Comparator GROUP_ORDER = ComparisonsKt.compareBy(row -> groupOrderArtistSortKey((AlbumRow) row), row -> groupOrderSortKey((AlbumRow) row), row -> groupOrderKey((AlbumRow) row));
   /**
    * Dated rows come first because false sorts before true, then rows follow by ascending year,
    * title sort and key; for years 2005, null and 1999 the order is 1999, 2005, then the undated
    * row.
    */
   private static final Comparator TITLE_ORDER = ComparisonsKt.compareBy(row -> titleOrderMissingYear((AlbumRow) row), row -> titleOrderYear((AlbumRow) row), row -> titleOrderSortKey((AlbumRow) row), row -> titleOrderKey((AlbumRow) row));

   private TrackGrouper() {
   }

   /**
    * Builds one row from a non-empty track list; an empty list throws NoSuchElementException at
    * the album-sort scan. The tracks are sorted first, so each pick below that takes the first
    * match, such as the cover track, follows disc and track order.
    */
   private final AlbumRow buildCanon(String canonKey, String titleKey, List<OrganizedTrack> tracks) {
      List<OrganizedTrack> sortedTracks = this.sortTracks(tracks);
      SortSummary summary = this.summarizeNames(sortedTracks);
      Iterator<OrganizedTrack> sortKeyIterator = sortedTracks.iterator();
      if (!sortKeyIterator.hasNext()) {
         throw new NoSuchElementException();
      }

      // The smallest album-sort string over all tracks becomes the row's title sort and the source
      // of its index letter.
      String sortKey = sortKeyIterator.next().getColumns().getAlbumSort();

      while(sortKeyIterator.hasNext()) {
         String candidate = sortKeyIterator.next().getColumns().getAlbumSort();
         if (sortKey.compareTo(candidate) > 0) {
            sortKey = candidate;
         }
      }

      Collection<String> albums = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedTracks, 10));

      for(OrganizedTrack track : sortedTracks) {
         albums.add(track.getAlbum());
      }

      // The album name comes from StringUtilsKt.mostFrequentKey over one album entry per track, in
      // sorted track order.
      String album = StringUtilsKt.mostFrequentKey((List)albums);
      String artist = summary.getName();
      boolean multipleArtists;
      // True only when summarizeNames counted two or more distinct normalized artist keys; a count
      // of 0, which happens when no track has a library artist, also gives false.
      if (summary.getCount() > 1) {
         multipleArtists = true;
      } else {
         multipleArtists = false;
      }

      // findTrackNumber yields the largest plausible year; the row gets null when no track has a
      // year from 1000 to 9999.
      Integer year = this.findTrackNumber(sortedTracks);
      int trackCount = sortedTracks.size();
      // Missing durations count as zero, so tracks of 180000, null and 200000 ms total 380000 ms.
      long totalDuration = 0L;

      for(OrganizedTrack track : sortedTracks) {
         Long duration = track.getDurationMs();
         long length;
         if (duration != null) {
            length = duration;
         } else {
            length = 0L;
         }

         totalDuration += length;
      }

      // A preferred track wins; otherwise the first acceptable one is used
      OrganizedTrack chosen = null;

      // Because the tracks are sorted, this is the earliest track with a local cover.
      for(OrganizedTrack track : sortedTracks) {
         if (track.getHasLocalCover()) {
            chosen = track;
            break;
         }
      }

      // Any cover is accepted only when no local cover exists; with neither, the row carries a
      // null cover track id.
      if (chosen == null) {
         for(OrganizedTrack track : sortedTracks) {
            if (track.getHasCover()) {
               chosen = track;
               break;
            }
         }
      }

      String chosenTrackId;
      if (chosen != null) {
         chosenTrackId = chosen.getId();
      } else {
         chosenTrackId = null;
      }

      String artistSort = summary.getSort();
      // The index letter is derived from the album sort key, not from the display album name.
      String indexLetter = MusicSortKeys.INSTANCE.getIndexLetter(sortKey);
      // Tracks without an added time are skipped; maxOrNull returns the latest time, or null when
      // no track has one.
      Collection<Long> addedTimes = new ArrayList<>();

      for(OrganizedTrack track : sortedTracks) {
         Long addedAt = track.getAddedAt();
         if (addedAt != null) {
            addedTimes.add(addedAt);
         }
      }

      return new AlbumRow(canonKey, album, titleKey, artist, multipleArtists, year, trackCount, totalDuration, chosenTrackId, artistSort, sortKey, indexLetter, (Long)CollectionsKt.maxOrNull(addedTimes));
   }

   // Nulls sort after every value
   private final int compareNullable(Comparable first, Comparable second) {
      // A missing disc or track number therefore places a track after the numbered ones:
      // compareNullable(null, 3) returns 1.
      if (first == null && second == null) {
         return 0;
      } else if (first == null) {
         return 1;
      } else {
         return second == null ? -1 : first.compareTo(second);
      }
   }

   /**
    * Picks the row's artist name and sort key from the tracks, which must be non-empty. Tracks
    * with an empty library artist are ignored. If every one is empty, the name is empty, the sort
    * is the smallest artist-sort column over all tracks, and the count is 0. Otherwise tracks are
    * grouped by normalized artist key, and the count is the number of distinct keys.
    */
   private final SortSummary summarizeNames(List<OrganizedTrack> tracks) {
      ArrayList<OrganizedTrack> named = new ArrayList<>();

      for(OrganizedTrack track : tracks) {
         String artist = track.getLibraryArtist();
         if (((CharSequence)artist).length() > 0) {
            named.add(track);
         }
      }

      if (named.isEmpty()) {
         Iterator<OrganizedTrack> iterator = tracks.iterator();
         if (!iterator.hasNext()) {
            throw new NoSuchElementException();
         }

         String sort = iterator.next().getColumns().getArtistSort();

         while(iterator.hasNext()) {
            String candidate = iterator.next().getColumns().getArtistSort();
            if (sort.compareTo(candidate) > 0) {
               sort = candidate;
            }
         }

         return new SortSummary("", sort, 0);
      } else {
         // LinkedHashMap keeps first-seen order, and the stable sort below preserves it for groups
         // that tie on all three keys.
         Map<String, List<OrganizedTrack>> byArtist = new LinkedHashMap<>();

         for(OrganizedTrack track : named) {
            String artistKey = MusicSortKeys.INSTANCE.normalizeKey(track.getLibraryArtist());
            List<OrganizedTrack> group = byArtist.get(artistKey);
            if (group == null) {
               group = new ArrayList<>();
               byArtist.put(artistKey, group);
            }

            group.add(track);
         }

         // The largest artist group decides the name and sort key
         List<OrganizedTrack> largest = (List<OrganizedTrack>)CollectionsKt.first(CollectionsKt.sortedWith(byArtist.values(), (Comparator)(new SortNameListOrder((Comparator)(new NameAwareListOrder((Comparator)(new ListSizeOrder())))))));
         // The comparator chain above sorts groups by track count descending, then by smallest
         // artist-sort column, then by smallest library artist; for library artists A, A and B,
         // the two A tracks win and the count is 2.
         Collection<String> artists = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(largest, 10));

         for(OrganizedTrack track : largest) {
            artists.add(track.getLibraryArtist());
         }

         // The displayed name comes from the raw library artist strings of the winning group, not
         // from the normalized key.
         String name = StringUtilsKt.mostFrequentKey((List)artists);
         Iterator<OrganizedTrack> iterator = largest.iterator();
         if (!iterator.hasNext()) {
            throw new NoSuchElementException();
         }

         // The sort key is the smallest artist-sort column within the winning group only, not
         // across all artists.
         String sort = iterator.next().getColumns().getArtistSort();

         while(iterator.hasNext()) {
            String candidate = iterator.next().getColumns().getArtistSort();
            if (sort.compareTo(candidate) > 0) {
               sort = candidate;
            }
         }

         return new SortSummary(name, sort, byArtist.size());
      }
   }

   /**
    * Transform that buildTitleKey uses to quote each canon key before joining.
    * checkNotNullParameter throws on a null argument, as it does in each extractor below.
    */
   private static final CharSequence quoteCanon(String canon) {
      Intrinsics.checkNotNullParameter(canon, "it");
      return StringUtilsKt.quote(canon);
   }

   /**
    * Member records sort by album key, then by canon, through this extractor and memberOrderCanon.
    */
   private static final Comparable memberOrderAlbumKey(AlbumCanonMember member) {
      Intrinsics.checkNotNullParameter(member, "it");
      return member.getAlbumKey();
   }

   private static final Comparable memberOrderCanon(AlbumCanonMember member) {
      Intrinsics.checkNotNullParameter(member, "it");
      return member.getAlbumCanon();
   }

   /**
    * This and the next nine extractors supply the keys of CANON_ORDER, TITLE_ORDER and
    * GROUP_ORDER, each reading one AlbumRow field.
    */
   private static final Comparable canonOrderSortKey(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getTitleSort();
   }

   private static final Comparable canonOrderArtistSortKey(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getArtistSort();
   }

   private static final Comparable canonOrderKey(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getAlbumKey();
   }

   private static final Comparable titleOrderMissingYear(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      // Boxed Boolean key: rows with a year yield false and so sort first.
      return row.getYear() == null;
   }

   private static final Comparable titleOrderYear(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getYear();
   }

   private static final Comparable titleOrderSortKey(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getTitleSort();
   }

   private static final Comparable titleOrderKey(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getAlbumKey();
   }

   private static final Comparable groupOrderArtistSortKey(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getArtistSort();
   }

   private static final Comparable groupOrderSortKey(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getTitleSort();
   }

   private static final Comparable groupOrderKey(AlbumRow row) {
      Intrinsics.checkNotNullParameter(row, "it");
      return row.getAlbumKey();
   }

   // Disc number, then track number, then order key, then id
   private static final int compareTracks(OrganizedTrack first, OrganizedTrack second) {
      TrackGrouper grouper = INSTANCE;
      // A zero result is turned into null so the next key decides; a non-zero result is returned.
      // Disc 1 track 9 sorts before disc 2 track 1, and a track with no disc follows both.
      Integer byDisc = grouper.compareNullable(first.getDiscNo(), second.getDiscNo());
      if (byDisc.intValue() == 0) {
         byDisc = null;
      }

      if (byDisc != null) {
         return byDisc;
      } else {
         Integer byTrack = grouper.compareNullable(first.getTrackNo(), second.getTrackNo());
         if (byTrack.intValue() == 0) {
            byTrack = null;
         }

         if (byTrack != null) {
            return byTrack;
         } else {
            // When disc and track numbers are equal, the title-sort column orders the tracks, and
            // the id settles any remaining tie so the order is deterministic.
            Integer byOrder = first.getColumns().getTitleSort().compareTo(second.getColumns().getTitleSort());
            if (byOrder.intValue() == 0) {
               byOrder = null;
            }

            return byOrder != null ? byOrder : first.getId().compareTo(second.getId());
         }
      }
   }

   /**
    * Returns the largest non-null track year within 1000..9999, or null; for years 0, 1998, 12345
    * and 2003 it returns 2003, and an empty list gives null.
    */
   public final Integer findTrackNumber(List<OrganizedTrack> tracks) {
      Intrinsics.checkNotNullParameter(tracks, "tracks");
      ArrayList<Integer> values = new ArrayList<>();

      for(OrganizedTrack track : tracks) {
         Integer year = track.getYear();
         if (year != null) {
            values.add(year);
         }
      }

      // Only four-digit values are kept
      Collection<Integer> plausible = new ArrayList<>();

      for(Integer value : values) {
         int number = value;
         if (1000 <= number && number < 10000) {
            plausible.add(value);
         }
      }

      return (Integer)CollectionsKt.maxOrNull(plausible);
   }

   /**
    * Builds the composite key for a merged bucket from the title key and every canon key, each
    * quoted and joined with commas inside nested brackets; joinToString with limit -1 never
    * truncates. groupTracks passes the canon keys sorted, so the same set of canons gives the same
    * key.
    */
   public final String buildTitleKey(String titleKey, List<String> sortedCanons) {
      Intrinsics.checkNotNullParameter(titleKey, "titleKey");
      Intrinsics.checkNotNullParameter(sortedCanons, "sortedCanons");
      return "title:[" + StringUtilsKt.quote(titleKey) + ",[" + CollectionsKt.joinToString((Iterable)sortedCanons, ",", "", "", -1, "...", canon -> quoteCanon((String)canon)) + "]]";
   }

   public final AlbumRecompute groupTracks(List<OrganizedTrack> tracks) {
      Intrinsics.checkNotNullParameter(tracks, "tracks");
      // Only tracks whose playable column is true take part; the others get no row and no entry in
      // the track map.
      ArrayList<OrganizedTrack> groupable = new ArrayList<>();

      for(OrganizedTrack track : tracks) {
         if (track.getColumns().getPlayable()) {
            groupable.add(track);
         }
      }

      // Insertion order keeps the canons in first-seen track order until they are sorted per
      // title.
      Map<String, List<OrganizedTrack>> byCanon = new LinkedHashMap<>();

      for(OrganizedTrack track : groupable) {
         String canonKey = track.getColumns().getAlbumCanon();
         List<OrganizedTrack> group = byCanon.get(canonKey);
         if (group == null) {
            group = new ArrayList<>();
            byCanon.put(canonKey, group);
         }

         group.add(track);
      }

      // Each group holds at least one track, which getTitleKey relies on when it reads the first
      // track's title key.
      ArrayList<CanonGroup> canonGroups = new ArrayList<>(byCanon.size());

      for(Map.Entry<String, List<OrganizedTrack>> entry : byCanon.entrySet()) {
         canonGroups.add(new CanonGroup(entry.getKey(), entry.getValue()));
      }

      Collection<AlbumRow> rows = new ArrayList<>();
      Collection<AlbumCanonMember> members = new ArrayList<>();
      Map<String, String> canonByTrackId = new HashMap<>();
      // Canon groups are gathered under the album title key of their first track; the other
      // tracks' title keys are not consulted.
      Map<String, List<CanonGroup>> byTitle = new LinkedHashMap<>();

      for(CanonGroup canonGroup : canonGroups) {
         String titleKey = canonGroup.getTitleKey();
         List<CanonGroup> group = byTitle.get(titleKey);
         if (group == null) {
            group = new ArrayList<>();
            byTitle.put(titleKey, group);
         }

         group.add(canonGroup);
      }

      for(Map.Entry<String, List<CanonGroup>> entry : byTitle.entrySet()) {
         String titleKey = entry.getKey();
         List<CanonGroup> groups = entry.getValue();
         // Canons are merged by track position only for a known title without unknown albums
         boolean matchByPosition = false;
         // An empty title key never allows merging, and a single unknown-album track in any canon
         // of the title turns merging off for all of them.
         if (titleKey.length() > 0) {
            matchByPosition = true;

            search:
            for(CanonGroup canonGroup : groups) {
               for(OrganizedTrack track : canonGroup.getTracks()) {
                  if (MusicSortKeys.INSTANCE.isUnknownAlbum(track.getAlbum())) {
                     matchByPosition = false;
                     break search;
                  }
               }
            }
         }

         // The largest canons come first, with ties broken by key, so they seed the buckets and
         // smaller canons are tested against them.
         List<CanonGroup> orderedGroups = CollectionsKt.sortedWith((Iterable)groups, (Comparator)(new CanonKeyOrder((Comparator)(new CanonCountOrder()))));
         ArrayList<CanonBucket> buckets = new ArrayList<>();

         for(CanonGroup canonGroup : orderedGroups) {
            Map<String, TrackSignature> signatures;
            if (matchByPosition) {
               // Null signatures come from a track without a positive track number or from two
               // tracks clashing at one position; they leave this canon in a bucket of its own.
               signatures = summarizeTrackSignatures(canonGroup.getTracks());
            } else {
               signatures = null;
            }

            CanonBucket mergeBucket = null;
            if (signatures != null) {
               // First-fit search: buckets with no track map are skipped, and a bucket fits when
               // every position this canon shares with it holds a matching signature. Positions
               // present on only one side never block, so a canon that shares no positions also
               // fits. Example: a bucket holds 1:1 and 1:2; a canon with a matching 1:2 and a new
               // 1:3 joins it, while one whose 1:1 has another title does not.
               candidates:
               for(CanonBucket bucket : buckets) {
                  if (bucket.getTrackMap() == null) {
                     continue;
                  }

                  for(Map.Entry<String, TrackSignature> signature : signatures.entrySet()) {
                     TrackSignature existing = bucket.getTrackMap().get(signature.getKey());
                     if (existing != null && !existing.matches(signature.getValue())) {
                        continue candidates;
                     }
                  }

                  mergeBucket = bucket;
                  break;
               }
            }

            if (mergeBucket != null) {
               Map<String, TrackSignature> trackMap = mergeBucket.getTrackMap();
               Intrinsics.checkNotNull(trackMap);
               // The merged canon's signatures overwrite the shared positions and add new ones, so
               // later canons are checked against the widened map; the canon list is the mutable
               // one created below.
               trackMap.putAll(signatures);
               ((Collection<CanonGroup>)mergeBucket.getCanons()).add(canonGroup);
               continue;
            }

            Map<String, TrackSignature> trackMap;
            if (signatures != null) {
               // The bucket keeps its own LinkedHashMap copy, which later merges extend; a null
               // map marks a bucket that never accepts merges.
               trackMap = new LinkedHashMap<>(signatures);
            } else {
               trackMap = null;
            }

            List<CanonGroup> canons = CollectionsKt.mutableListOf(new CanonGroup[]{canonGroup});
            buckets.add(new CanonBucket(trackMap, canons));
         }

         for(CanonBucket bucket : buckets) {
            List<CanonGroup> bucketCanons = bucket.getCanons();
            Collection<String> canonKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bucketCanons, 10));

            for(CanonGroup canonGroup : bucketCanons) {
               canonKeys.add(canonGroup.getKey());
            }

            // A bucket of one canon keeps that canon's key; a bucket of several canons gets a
            // composite key from buildTitleKey over their sorted keys, so the key does not depend
            // on merge order.
            List<String> sortedCanons = CollectionsKt.sorted(canonKeys);
            String canonKey;
            if (sortedCanons.size() == 1) {
               canonKey = sortedCanons.get(0);
            } else {
               canonKey = this.buildTitleKey(titleKey, sortedCanons);
            }

            ArrayList<OrganizedTrack> bucketTracks = new ArrayList<>();

            for(CanonGroup canonGroup : bucket.getCanons()) {
               CollectionsKt.addAll((Collection)bucketTracks, canonGroup.getTracks());
            }

            // bucketTracks is in canon-then-input order; buildCanon re-sorts it.
            rows.add(this.buildCanon(canonKey, titleKey, bucketTracks));

            // One member record per source canon links the row key to that canon; a lone canon
            // gives a record whose two keys are equal.
            for(String canon : sortedCanons) {
               members.add(new AlbumCanonMember(canonKey, canon));
            }

            for(OrganizedTrack track : bucketTracks) {
               // Every grouped track maps to its row key; a repeated track id keeps the key
               // written last.
               canonByTrackId.put(track.getId(), canonKey);
            }
         }
      }

      // Rows and members are re-sorted so the output order does not follow map iteration order.
      List sortedRows = CollectionsKt.sortedWith((Iterable)rows, CANON_ORDER);
      List sortedMembers = CollectionsKt.sortedWith((Iterable)members, (Comparator)ComparisonsKt.compareBy(member -> memberOrderAlbumKey((AlbumCanonMember)member), member -> memberOrderCanon((AlbumCanonMember)member)));
      return new AlbumRecompute(sortedRows, sortedMembers, canonByTrackId);
   }

   /**
    * Normalizes the title and library artist with MusicSortKeys and carries the raw duration,
    * which matches later compares within a tolerance.
    */
   public final TrackSignature toTrackSignature(OrganizedTrack track) {
      Intrinsics.checkNotNullParameter(track, "track");
      MusicSortKeys sortKeys = MusicSortKeys.INSTANCE;
      return new TrackSignature(sortKeys.normalizeKey(track.getTitle()), sortKeys.normalizeKey(track.getLibraryArtist()), track.getDurationMs());
   }

   /**
    * Returns a new list in compareTracks order; the argument is not reordered.
    */
   public final List<OrganizedTrack> sortTracks(List<OrganizedTrack> tracks) {
      Intrinsics.checkNotNullParameter(tracks, "tracks");
      return CollectionsKt.sortedWith((Iterable)tracks, TRACK_ORDER);
   }

   // "disc:track", with disc 1 when the disc number is missing or not positive
   public final String positionKey(OrganizedTrack track) {
      // Returns null when the track number is missing or not positive, which makes
      // summarizeTrackSignatures give up for the whole canon. Disc 2 track 3 gives 2:3, and track
      // 5 with disc 0 or no disc gives 1:5.
      Intrinsics.checkNotNullParameter(track, "track");
      Integer trackNumber = track.getTrackNo();
      if (trackNumber != null) {
         int number = trackNumber;
         if (number <= 0) {
            return null;
         } else {
            Integer discNumber = track.getDiscNo();
            int disc;
            if (discNumber != null) {
               if (discNumber <= 0) {
                  discNumber = null;
               }

               if (discNumber != null) {
                  disc = discNumber;
               } else {
                  disc = 1;
               }
            } else {
               disc = 1;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(disc);
            builder.append(':');
            builder.append(number);
            return builder.toString();
         }
      } else {
         return null;
      }
   }

   /**
    * Maps each track's position key to its signature. Returns null for an empty list, for any
    * track without a position, or when two tracks at one position fail matches. Because matches
    * needs both durations, duplicates at a position without durations also give null. Example: two
    * tracks at 1:4 with the same title and artist, at 241000 and 242500 ms, keep one entry; at
    * 241000 and 246000 ms the result is null.
    */
   public final Map<String, TrackSignature> summarizeTrackSignatures(List<OrganizedTrack> tracks) {
      Intrinsics.checkNotNullParameter(tracks, "tracks");
      if (tracks.isEmpty()) {
         return null;
      } else {
         HashMap<String, TrackSignature> signatures = new HashMap<>();

         for(OrganizedTrack track : tracks) {
            String position = this.positionKey(track);
            if (position == null) {
               return null;
            }

            TrackSignature signature = this.toTrackSignature(track);
            TrackSignature previous = signatures.put(position, signature);
            if (previous != null && previous.matches(signature) == false) {
               return null;
            }
         }

         return signatures;
      }
   }

   /**
    * One album canon value and its tracks in input order; getTitleKey reads only the first track,
    * and Kotlin's first throws on an empty list.
    */
   static final class CanonGroup {
      private final String key;
      private final List<OrganizedTrack> tracks;

      public CanonGroup(String key, List<OrganizedTrack> tracks) {
         Intrinsics.checkNotNullParameter(key, "key");
         Intrinsics.checkNotNullParameter(tracks, "tracks");
         this.key = key;
         this.tracks = tracks;
      }

      public final String getKey() {
         return this.key;
      }

      public final String getTitleKey() {
         return ((OrganizedTrack)CollectionsKt.first(this.tracks)).getColumns().getAlbumTitleKey();
      }

      public final List<OrganizedTrack> getTracks() {
         return this.tracks;
      }
   }

   /**
    * A set of canons merged into one row; a null track map means the bucket takes no further
    * canons, and the canons list must be mutable because merging appends to it.
    */
   private static final class CanonBucket {
      private final Map<String, TrackSignature> trackMap;
      private final List<CanonGroup> canons;

      public CanonBucket(Map<String, TrackSignature> trackMap, List<CanonGroup> canons) {
         Intrinsics.checkNotNullParameter(canons, "canons");
         this.trackMap = trackMap;
         this.canons = canons;
      }

      public final List<CanonGroup> getCanons() {
         return this.canons;
      }

      public final Map<String, TrackSignature> getTrackMap() {
         return this.trackMap;
      }
   }

   /**
    * Result of summarizeNames: the display name, the artist sort key and the number of distinct
    * normalized artist keys; the name is empty and the count 0 when no track had a library artist.
    */
   static final class SortSummary {
      private final String name;
      private final String sort;
      private final int count;

      public SortSummary(String name, String sort, int count) {
         Intrinsics.checkNotNullParameter(name, "name");
         Intrinsics.checkNotNullParameter(sort, "sort");
         this.name = name;
         this.sort = sort;
         this.count = count;
      }

      public final int getCount() {
         return this.count;
      }

      public final String getName() {
         return this.name;
      }

      public final String getSort() {
         return this.sort;
      }
   }

   /**
    * Normalized title and artist plus duration in milliseconds, used to decide whether two tracks
    * at one position are treated as the same track.
    */
   public static final class TrackSignature {
      private final String titleKey;
      private final String artistKey;
      private final Long duration;

      public TrackSignature(String titleKey, String artistKey, Long duration) {
         Intrinsics.checkNotNullParameter(titleKey, "titleKey");
         Intrinsics.checkNotNullParameter(artistKey, "artistKey");
         this.titleKey = titleKey;
         this.artistKey = artistKey;
         this.duration = duration;
      }

      // Same title and artist, with durations at most three seconds apart
      public final boolean matches(TrackSignature o) {
         // An empty own title never matches, and a null duration on either side fails; durations
         // of 200000 and 202500 ms differ by 2500 and match, while 200000 and 203001 ms do not.
         Intrinsics.checkNotNullParameter(o, "o");
         if (this.titleKey.length() > 0 && Intrinsics.areEqual(this.titleKey, o.titleKey) && Intrinsics.areEqual(this.artistKey, o.artistKey)) {
            Long ownDuration = this.duration;
            if (ownDuration != null && o.duration != null && Math.abs(ownDuration.longValue() - o.duration.longValue()) <= 3000L) {
               return true;
            }
         }

         return false;
      }
   }
}
