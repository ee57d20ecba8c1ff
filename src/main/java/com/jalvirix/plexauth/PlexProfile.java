/*
 * Holds one server profile as an immutable value: identifiers, display name, base URL, candidate
 * connection URIs, remote base URL, selected section ids and two timestamps. The nested factory's
 * fromJson rebuilds a profile from JSON through JsonHelper. It fills in defaults and rejects
 * entries that lack a machine identifier or base URL, while toJson writes the same key names back
 * out. PlexProfileStore persists profiles through this pair. equals, hashCode and toString cover
 * all nine fields, and copy returns a new instance with chosen fields replaced.
 */
package com.jalvirix.plexauth;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlexProfile {
   private final String id;
   private final String machineIdentifier;
   private final String serverName;
   private final String baseUrl;
   /**
    * Ordered connection URIs. fromJson passes them through PlexDiscovery.normalizeUris before
    * storing them here.
    */
   private final List connectionCandidates;
   private final String remoteBaseUrl;
   /**
    * When built by fromJson these are non-empty, duplicate-free strings, but the constructor
    * itself accepts any list.
    */
   private final List selectedSectionIds;
   /**
    * Plain longs. fromJson turns an absent or unreadable value into 0.
    */
   private final long lastSyncAt;
   private final long lastCheckedAt;
   public static final PlexProfile.PlexProfileFactory factory = new PlexProfile.PlexProfileFactory((DefaultConstructorMarker)null);

   /**
    * Stores every argument as given, lists included, so the profile shares any list the caller
    * passes in.
    */
   public PlexProfile(String id, String machineIdentifier, String serverName, String baseUrl, List connectionCandidates, String remoteBaseUrl, List selectedSectionIds, long lastSyncAt, long lastCheckedAt) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(machineIdentifier, "machineIdentifier");
      Intrinsics.checkNotNullParameter(serverName, "serverName");
      Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
      Intrinsics.checkNotNullParameter(connectionCandidates, "connectionCandidates");
      Intrinsics.checkNotNullParameter(remoteBaseUrl, "remoteBaseUrl");
      Intrinsics.checkNotNullParameter(selectedSectionIds, "selectedSectionIds");
      this.id = id;
      this.machineIdentifier = machineIdentifier;
      this.serverName = serverName;
      this.baseUrl = baseUrl;
      this.connectionCandidates = connectionCandidates;
      this.remoteBaseUrl = remoteBaseUrl;
      this.selectedSectionIds = selectedSectionIds;
      this.lastSyncAt = lastSyncAt;
      this.lastCheckedAt = lastCheckedAt;
   }

   /**
    * Only the last five parameters have defaults. Mask bits 16, 32, 64, 128 and 256 select an
    * empty candidate list, an empty remote URL, an empty section list and zero for each timestamp.
    * Id, machine identifier, server name and base URL must be supplied.
    */
   public PlexProfile(String id, String machineIdentifier, String serverName, String baseUrl, List connectionCandidates, String remoteBaseUrl, List selectedSectionIds, long lastSyncAt, long lastCheckedAt, int mask, DefaultConstructorMarker marker) {
      this(id, machineIdentifier, serverName, baseUrl,
            (mask & 16) != 0 ? CollectionsKt.emptyList() : connectionCandidates,
            (mask & 32) != 0 ? "" : remoteBaseUrl,
            (mask & 64) != 0 ? CollectionsKt.emptyList() : selectedSectionIds,
            (mask & 128) != 0 ? 0L : lastSyncAt,
            (mask & 256) != 0 ? 0L : lastCheckedAt);
   }

   /**
    * Each set mask bit keeps the profile's current field instead of the passed argument, in
    * parameter order from bit 1 (id) to bit 256 (lastCheckedAt). For example, mask 383 (511 minus
    * 128) replaces only lastSyncAt.
    */
   public static PlexProfile copy$default(PlexProfile profile, String id, String machineIdentifier, String serverName, String baseUrl, List connectionCandidates, String remoteBaseUrl, List selectedSectionIds, long lastSyncAt, long lastCheckedAt, int mask, Object marker) {
      return profile.copy((mask & 1) != 0 ? profile.id : id,
            (mask & 2) != 0 ? profile.machineIdentifier : machineIdentifier,
            (mask & 4) != 0 ? profile.serverName : serverName,
            (mask & 8) != 0 ? profile.baseUrl : baseUrl,
            (mask & 16) != 0 ? profile.connectionCandidates : connectionCandidates,
            (mask & 32) != 0 ? profile.remoteBaseUrl : remoteBaseUrl,
            (mask & 64) != 0 ? profile.selectedSectionIds : selectedSectionIds,
            (mask & 128) != 0 ? profile.lastSyncAt : lastSyncAt,
            (mask & 256) != 0 ? profile.lastCheckedAt : lastCheckedAt);
   }

   public final PlexProfile copy(String id, String machineIdentifier, String serverName, String baseUrl, List connectionCandidates, String remoteBaseUrl, List selectedSectionIds, long lastSyncAt, long lastCheckedAt) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(machineIdentifier, "machineIdentifier");
      Intrinsics.checkNotNullParameter(serverName, "serverName");
      Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
      Intrinsics.checkNotNullParameter(connectionCandidates, "connectionCandidates");
      Intrinsics.checkNotNullParameter(remoteBaseUrl, "remoteBaseUrl");
      Intrinsics.checkNotNullParameter(selectedSectionIds, "selectedSectionIds");
      return new PlexProfile(id, machineIdentifier, serverName, baseUrl, connectionCandidates, remoteBaseUrl, selectedSectionIds, lastSyncAt, lastCheckedAt);
   }

   public final String getBaseUrl() {
      return this.baseUrl;
   }

   public final List<String> getConnectionCandidates() {
      return this.connectionCandidates;
   }

   public final String getId() {
      return this.id;
   }

   /**
    * Compares all nine fields in declaration order. Lists compare element by element, so the same
    * ids in a different order make two profiles unequal.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlexProfile)) {
         return false;
      } else {
         PlexProfile profile = (PlexProfile)other;
         if (!Intrinsics.areEqual(this.id, profile.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.machineIdentifier, profile.machineIdentifier)) {
            return false;
         } else if (!Intrinsics.areEqual(this.serverName, profile.serverName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.baseUrl, profile.baseUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.connectionCandidates, profile.connectionCandidates)) {
            return false;
         } else if (!Intrinsics.areEqual(this.remoteBaseUrl, profile.remoteBaseUrl)) {
            return false;
         } else if (!Intrinsics.areEqual(this.selectedSectionIds, profile.selectedSectionIds)) {
            return false;
         } else if (this.lastSyncAt != profile.lastSyncAt) {
            return false;
         } else {
            return this.lastCheckedAt == profile.lastCheckedAt;
         }
      }
   }

   public final long getLastCheckedAt() {
      return this.lastCheckedAt;
   }

   public final long getLastSyncAt() {
      return this.lastSyncAt;
   }

   public final String getMachineIdentifier() {
      return this.machineIdentifier;
   }

   @Override
   public int hashCode() {
      // Combines the same nine fields as equals using the multiply-by-31 chain, so equal profiles
      // produce equal hashes.
      return (((((((this.id.hashCode() * 31 + this.machineIdentifier.hashCode()) * 31 + this.serverName.hashCode()) * 31 + this.baseUrl.hashCode()) * 31 + this.connectionCandidates.hashCode()) * 31 + this.remoteBaseUrl.hashCode()) * 31 + this.selectedSectionIds.hashCode()) * 31 + Long.hashCode(this.lastSyncAt)) * 31 + Long.hashCode(this.lastCheckedAt);
   }

   public final String getRemoteBaseUrl() {
      return this.remoteBaseUrl;
   }

   public final List<String> getSelectedSectionIds() {
      return this.selectedSectionIds;
   }

   public final String getServerName() {
      return this.serverName;
   }

   /**
    * fromJson reads exactly these key names, so renaming a key on either side stops stored
    * profiles from being read back. Lists are written as JSON arrays and timestamps as numbers.
    */
   public final JSONObject toJson() {
      try {
         JSONObject json = (new JSONObject()).put("id", this.id).put("machineIdentifier", this.machineIdentifier).put("serverName", this.serverName).put("baseUrl", this.baseUrl).put("connectionCandidates", new JSONArray((Collection)this.connectionCandidates)).put("remoteBaseUrl", this.remoteBaseUrl).put("selectedSectionIds", new JSONArray((Collection)this.selectedSectionIds)).put("lastSyncAt", this.lastSyncAt).put("lastCheckedAt", this.lastCheckedAt);
         Intrinsics.checkNotNullExpressionValue(json, "put(...)");
         return json;
      } catch (Throwable e) {
         // Any failure while building the object is rethrown unchanged, without a throws clause.
         throw sneakyThrow(e);
      }
   }

   /**
    * Adds a "provider" key set to "plex" on top of toJson's output. fromJson ignores that key, so
    * the result still parses back into a profile.
    */
   public final JSONObject toJsonWithProvider() {
      try {
         JSONObject json = this.toJson().put("provider", "plex");
         Intrinsics.checkNotNullExpressionValue(json, "put(...)");
         return json;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder("PlexProfile(id=");
      sb.append(this.id);
      sb.append(", machineIdentifier=");
      sb.append(this.machineIdentifier);
      sb.append(", serverName=");
      sb.append(this.serverName);
      sb.append(", baseUrl=");
      sb.append(this.baseUrl);
      sb.append(", connectionCandidates=");
      sb.append(this.connectionCandidates);
      sb.append(", remoteBaseUrl=");
      sb.append(this.remoteBaseUrl);
      sb.append(", selectedSectionIds=");
      sb.append(this.selectedSectionIds);
      sb.append(", lastSyncAt=");
      sb.append(this.lastSyncAt);
      sb.append(", lastCheckedAt=");
      sb.append(this.lastCheckedAt);
      sb.append(")");
      return sb.toString();
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   public static final class PlexProfileFactory {
      private PlexProfileFactory() {
      }

      public PlexProfileFactory(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Returns null when machineIdentifier or baseUrl is blank after trimming. Every text field
       * goes through toStringValue, so a number stored as 5 reads as "5".
       */
      public final PlexProfile fromJson(JSONObject o) {
         Intrinsics.checkNotNullParameter(o, "o");
         JsonHelper helper = JsonHelper.instance;
         String mi = StringsKt.trim(helper.toStringValue(o.opt("machineIdentifier"))).toString();
         String baseUrl = StringsKt.trim(helper.toStringValue(o.opt("baseUrl"))).toString();
         if (mi.length() != 0 && baseUrl.length() != 0) {
            String id = StringsKt.trim(helper.toStringValue(o.opt("id"))).toString();
            if (id.length() == 0) {
               // A missing or blank id is derived from the machine identifier, so "abc" becomes
               // "plex:abc".
               id = "plex:" + mi;
            }

            String name = StringsKt.trim(helper.toStringValue(o.opt("serverName"))).toString();
            if (name.length() == 0) {
               // A blank server name falls back to the fixed label "Plex".
               name = "Plex";
            }

            List connections = PlexDiscovery.INSTANCE.normalizeUris(helper.getList(o, "connectionCandidates"));
            String remote = StringsKt.trim(helper.toStringValue(o.opt("remoteBaseUrl"))).toString();
            Iterable sections = (Iterable)helper.getList(o, "selectedSectionIds");
            ArrayList sectionStrings = new ArrayList(CollectionsKt.collectionSizeOrDefault(sections, 10));

            for(Object section : sections) {
               // toStringValue turns numbers and JSON nulls into text, so 7.0 becomes "7" and null
               // becomes "". Mixed-type arrays therefore end up as plain strings.
               sectionStrings.add(JsonHelper.instance.toStringValue(section));
            }

            Collection nonEmpty = new ArrayList();
            int size = sectionStrings.size();

            for(int i = 0; i < size; ++i) {
               Object section = sectionStrings.get(i);
               // Empty strings, including those that came from JSON nulls, are dropped. Untrimmed
               // whitespace such as " " is kept.
               if (((String)section).length() > 0) {
                  nonEmpty.add(section);
               }
            }

            // distinct keeps the first occurrence of each id, in order, so ["3", 3, null, "4"]
            // becomes ["3", "4"].
            List selected = CollectionsKt.distinct(nonEmpty);
            helper = JsonHelper.instance;
            // An absent key, a non-numeric string or an object gives NaN and therefore 0. An
            // explicit null gives 0.0, and a numeric string such as "1700" is accepted.
            double value = helper.toDouble(o.opt("lastSyncAt"), !o.has("lastSyncAt"));
            long lastSyncAt;
            if (Double.isNaN(value)) {
               lastSyncAt = 0L;
            } else {
               // The cast truncates toward zero, so 12.9 is stored as 12.
               lastSyncAt = (long)value;
            }

            value = helper.toDouble(o.opt("lastCheckedAt"), !o.has("lastCheckedAt"));
            long lastCheckedAt;
            if (Double.isNaN(value)) {
               lastCheckedAt = 0L;
            } else {
               lastCheckedAt = (long)value;
            }

            return new PlexProfile(id, mi, name, baseUrl, connections, remote, selected, lastSyncAt, lastCheckedAt);
         } else {
            // Callers must handle this null. PlexProfileStore's getProfile passes it on as "no
            // profile".
            return null;
         }
      }
   }
}
