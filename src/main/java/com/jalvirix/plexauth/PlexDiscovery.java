/*
 * Turns server-list JSON into ranked connection candidates and picks a URI to use. parseServers
 * keeps resources that provide a server role and have an identifier, then passes each to
 * parseConnections, which builds PlexConnection values, ranks them with rankOf, adds plain-http
 * fallbacks for local addresses, drops unusable ones and sorts by rank. Separately, pickBestUri
 * classifies loose URI strings or objects through classify and chooses a secure remote one,
 * preferring direct over relayed. normalizeUris and normalizeBaseUrl clean URL strings, and
 * isTruthy reads loosely typed JSON flags. No method keeps state, and callers reach them through
 * the single INSTANCE.
 */
package com.jalvirix.plexauth;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlexDiscovery {
   /**
    * Shared instance; the constructor is private, so parseServers and pickBestUri also call back
    * through it.
    */
   public static final PlexDiscovery INSTANCE = new PlexDiscovery();

   private PlexDiscovery() {
   }

   // True for IPv4 loopback, private, link-local and carrier-grade NAT addresses.
   private final boolean isPrivateAddress(String address) {
      // Only dotted-quad strings match; an IPv6 literal or a hostname returns false at once.
      MatchResult match = new Regex("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$").find(address, 0);
      if (match == null) {
         return false;
      } else {
         int first = Integer.parseInt((String)match.getGroupValues().get(1));
         int second = Integer.parseInt((String)match.getGroupValues().get(2));
         boolean result;
         // 10.x and 127.x need no second-octet check; the labelled blocks try the other ranges,
         // and result ends false when none matches.
         if (first != 10 && first != 127) {
            matched: {
               if (first == 172) {
                  if (16 <= second && second < 32) {
                     result = true;
                     break matched;
                  }
               }

               otherRanges: {
                  if (first == 192) {
                     if (second == 168) {
                        result = true;
                        break otherRanges;
                     }
                  }

                  if (first == 169) {
                     if (second == 254) {
                        result = true;
                        break otherRanges;
                     }
                  }

                  if (first == 100) {
                     if (64 <= second && second < 128) {
                        result = true;
                        break otherRanges;
                     }
                  }

                  result = false;
               }
            }
         } else {
            result = true;
         }

         return result;
      }
   }

   // Lower is preferred: local secure, local, remote secure, relayed secure, anything else.
   private final int rankOf(PlexConnection connection) {
      boolean secure;
      // A connection counts as secure when its protocol is exactly "https" or its URI starts with
      // "https:" in any case, so either field alone is enough.
      if (!Intrinsics.areEqual(connection.getProtocol(), "https") && !StringsKt.startsWith(connection.getUri(), "https:", true)) {
         secure = false;
      } else {
         secure = true;
      }

      if (connection.isLocal() && !connection.isRelay() && secure) {
         return 0;
      } else if (connection.isLocal() && !connection.isRelay()) {
         return 1;
      } else if (!connection.isLocal() && !connection.isRelay() && secure) {
         return 2;
      } else {
         // Everything else gets 9, including insecure remote and insecure relayed connections; a
         // local relayed https connection falls through to 3, since the first two branches require
         // no relay.
         return connection.isRelay() && secure ? 3 : 9;
      }
   }

   public final boolean isTruthy(Object value) {
      // Truthy values are Boolean true, any Number whose double value is exactly 1.0 (so 1, 1L and
      // 1.0 all count), and the strings "1" and "true"; matching is case-sensitive, so "TRUE",
      // "yes", 2 and null are falsy.
      boolean result;
      truthy: {
         falsy: {
            if (Intrinsics.areEqual(value, true)) {
               result = true;
            } else if (value instanceof Number && ((Number)value).doubleValue() == (double)1.0F) {
               result = true;
            } else {
               if (Intrinsics.areEqual(value, "1")) {
                  result = true;
               } else {
                  if (!Intrinsics.areEqual(value, "true")) {
                     break falsy;
                  }

                  result = true;
               }

               return result;
            }

            result = true;
            break truthy;
         }

         result = false;
      }

      return result;
   }

   public final List<String> normalizeUris(List list) {
      Intrinsics.checkNotNullParameter(list, "list");
      Iterable source = (Iterable)list;
      Collection uris = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
      Iterator iterator = source.iterator();

      JsonHelper helper;
      while(iterator.hasNext()) {
         Object item = iterator.next();
         String value;
         // A JSONObject contributes its "uri" field, a String is used as it stands, and any other
         // item goes through toStringValue(null).
         if (item instanceof JSONObject) {
            helper = JsonHelper.instance;
            JSONObject object = (JSONObject)item;
            Object uri;
            if (object != null) {
               uri = object.opt("uri");
            } else {
               uri = null;
            }

            value = helper.toStringValue(uri);
         } else {
            helper = JsonHelper.instance;
            value = item instanceof String ? (String)item : helper.toStringValue(null);
         }

         uris.add(value);
      }

      Iterable raw = (Iterable)uris;
      Collection trimmed = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(raw, 10)));
      iterator = raw.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         String stripped = StringsKt.trim((String)item).toString();
         trimmed.add(StringsKt.trimEnd(stripped, '/'));
      }

      Collection nonEmpty = (Collection)(new ArrayList());
      iterator = ((Iterable)trimmed).iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         String uri = (String)item;
         // Entries that end up empty, such as "/" or a blank string, are dropped; order is kept
         // and duplicates stay.
         if (uri.length() > 0) {
            nonEmpty.add(item);
         }
      }

      return (List)nonEmpty;
   }

   public final String normalizeBaseUrl(String baseUrl) {
      Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
      String trimmed = StringsKt.trimEnd(StringsKt.trim(baseUrl).toString(), '/');
      // The scheme check, which ignores case, runs on the trimmed text before parsing, so a bare
      // "host:32400" is rejected rather than guessed.
      if (!(new Regex("^https?://", RegexOption.IGNORE_CASE)).containsMatchIn(trimmed)) {
         throw new IllegalArgumentException("invalid_plex_base_url");
      } else {
         // HttpUrl.parse returns null rather than throwing on malformed input, hence the explicit
         // check; the slash appended here is stripped again from the result.
         HttpUrl url = HttpUrl.parse(trimmed + "/");
         if (url == null) {
            throw new IllegalArgumentException("invalid_plex_base_url");
         } else {
            return StringsKt.trimEnd(url.toString(), '/');
         }
      }
   }

   public final Classified classify(Object rawUri) {
      JsonHelper helper = JsonHelper.instance;
      String normalized = helper.toStringValue(rawUri);
      // Returns null for anything HttpUrl cannot parse, which includes strings with no scheme or
      // with a scheme other than http or https.
      HttpUrl url = HttpUrl.parse(normalized);
      if (url == null) {
         return null;
      } else {
         String host = url.host();
         String lowerHost = host.toLowerCase(Locale.ROOT);
         Intrinsics.checkNotNullExpressionValue(lowerHost, "toLowerCase(...)");
         // Brackets are removed so IPv6 literals can be tested against the fe80/fc/fd prefix
         // pattern below.
         String normalizedHost = StringsKt.removeSuffix(StringsKt.removePrefix(lowerHost, "["), "]");
         // A plex.direct host carries its address in the first label, with dashes for dots.
         String base36Host = StringsKt.endsWith(normalizedHost, ".plex.direct", false) ? StringsKt.replace(StringsKt.substringBefore(normalizedHost, '.', normalizedHost), '-', '.', false) : "";
         boolean local = Intrinsics.areEqual(normalizedHost, "localhost") || StringsKt.endsWith(normalizedHost, ".local", false) || isPrivateAddress(normalizedHost) || isPrivateAddress(base36Host) || (new Regex("^(fe80|fc|fd)[0-9a-f]*:")).containsMatchIn(normalizedHost);
         // port is empty when it equals the scheme default (443 for https, 80 for http), so only
         // an explicit non-default port reaches the relay test.
         String port = url.port() == (url.isHttps() ? 443 : 80) ? "" : String.valueOf(url.port());
         boolean relay = !local && StringsKt.endsWith(normalizedHost, ".plex.direct", false) && Intrinsics.areEqual(port, "8443");
         // The stored URI is the input string with trailing slashes removed, not HttpUrl's
         // canonical form, while secure comes from the parsed scheme.
         return new Classified(StringsKt.trimEnd(normalized, '/'), url.isHttps(), local, relay);
      }
   }

   public final List parseConnections(JSONObject resource) {
      Intrinsics.checkNotNullParameter(resource, "resource");
      List connections = new ArrayList();
      JsonHelper helper = JsonHelper.instance;
      // Items of "connections" that are not JSONObjects still produce an entry from null lookups;
      // the scheme filters further down decide whether it survives.
      Iterator iterator = helper.getList(resource, "connections").iterator();

      while(iterator.hasNext()) {
         Object next = iterator.next();
         JSONObject connection = (JSONObject)(next instanceof JSONObject ? next : null);
         double rawPort;
         int port;
         resolvePort: {
            // truthyOr substitutes 0 for a port value it rejects, and a converted value of 0 or
            // NaN then falls back to 32400; the int cast truncates, so 32400.9 becomes 32400.
            Object portValue = helper.truthyOr(connection != null ? connection.opt("port") : null, 0);
            rawPort = JsonHelper.toDouble$default(helper, portValue, false, 2, (Object)null);
            if (!Double.isNaN(rawPort)) {
               if (!(rawPort == 0.0D)) {
                  port = (int)rawPort;
                  break resolvePort;
               }
            }

            port = 32400;
         }

         // The draft carries rank 0 only so that rankOf can inspect its protocol, URI and flags;
         // mask 128 leaves rawAddressFallback false.
         PlexConnection draft = new PlexConnection(StringsKt.trimEnd(helper.toStringValue(connection != null ? connection.opt("uri") : null), '/'), helper.toStringValue(connection != null ? connection.opt("protocol") : null), helper.toStringValue(connection != null ? connection.opt("address") : null), port, this.isTruthy(connection != null ? connection.opt("local") : null), this.isTruthy(connection != null ? connection.opt("relay") : null), 0, false, 128, (DefaultConstructorMarker)null);
         // Mask 191 is binary 10111111, with every bit set except 64, so all fields come from the
         // draft except rank, which takes rankOf's value.
         connections.add(PlexConnection.copy$default(draft, (String)null, (String)null, (String)null, 0, false, false, this.rankOf(draft), false, 191, (Object)null));
      }

      // Local direct connections also get a plain http fallback on their raw address.
      Iterator snapshot = ((Iterable)CollectionsKt.toList(connections)).iterator();

      // The loop walks a copy because fallbacks are appended to connections inside it; iterating
      // connections directly while adding would raise a ConcurrentModificationException.
      while(snapshot.hasNext()) {
         PlexConnection conn = (PlexConnection)snapshot.next();
         if (conn.isLocal() && !conn.isRelay() && conn.getAddress().length() != 0) {
            String host = conn.getAddress();
            String bareHost = (new Regex("%.+$")).replace(host, "");
            String hostPart;
            if (StringsKt.contains(bareHost, ':', false)) {
               hostPart = "[" + bareHost + "]";
            } else {
               hostPart = bareHost;
            }

            String httpUri = "http://" + hostPart + ":" + conn.getPort();
            boolean duplicateFound = false;
            // The duplicate check scans the live list, so it sees both server-listed URIs and
            // fallbacks added earlier in this loop; the comparison is exact string equality.
            if (!connections.isEmpty()) {
               Iterator existing = connections.iterator();

               while(existing.hasNext()) {
                  PlexConnection it = (PlexConnection)existing.next();
                  if (Intrinsics.areEqual(it.getUri(), httpUri)) {
                     duplicateFound = true;
                     break;
                  }
               }
            }

            if (!duplicateFound) {
               // Mask 60 (4+8+16+32) keeps address, port, local and relay from conn and takes uri,
               // protocol "http", rank 1 and rawAddressFallback true from the arguments, so a
               // fallback ranks with the other local insecure connections.
               connections.add(PlexConnection.copy$default(conn, httpUri, "http", (String)null, 0, false, false, 1, true, 60, (Object)null));
            }
         }
      }

      Collection httpConnections = (Collection)(new ArrayList());
      Iterator all = connections.iterator();

      while(all.hasNext()) {
         Object element = all.next();
         PlexConnection conn = (PlexConnection)element;
         // Only URIs with an http or https scheme, in any case, pass this first filter.
         if ((new Regex("^https?://", RegexOption.IGNORE_CASE)).containsMatchIn(conn.getUri())) {
            httpConnections.add(element);
         }
      }

      Collection usable = (Collection)(new ArrayList());
      Iterator filtered = httpConnections.iterator();

      while(filtered.hasNext()) {
         Object element = filtered.next();
         PlexConnection conn = (PlexConnection)element;
         if (!conn.isLocal() && !StringsKt.startsWith(conn.getUri(), "https://", false)) {
            continue;
         }

         usable.add(element);
      }

      // sortedWith is stable, so equal ranks keep list order, and fallbacks, appended last, follow
      // the server-listed rank-1 entries.
      return CollectionsKt.sortedWith(usable, new ConnectionRankComparator());
   }

   public final String pickBestUri(List candidates) {
      Intrinsics.checkNotNullParameter(candidates, "candidates");
      Collection classified = (Collection)(new ArrayList());
      Iterator iterator = ((Iterable)candidates).iterator();

      while(iterator.hasNext()) {
         Object candidate = iterator.next();
         Classified entry = null;
         // String candidates are classified as they stand; any other candidate is read as a JSON
         // object whose "uri" is classified.
         if (candidate instanceof String) {
            entry = INSTANCE.classify(candidate);
         } else {
            JSONObject resource = (JSONObject)(candidate instanceof JSONObject ? candidate : null);
            PlexDiscovery discovery = INSTANCE;
            Classified it = discovery.classify(resource != null ? resource.opt("uri") : null);
            if (it != null) {
               Intrinsics.checkNotNull(resource);
               Object relayValue = resource.opt("relay");
               // Explicit flags can only add locality, but relay works differently: a present
               // relay value that isn't truthy, such as false, overrides classify's 8443 guess,
               // which applies only when relay is absent or JSON null.
               boolean local = discovery.isTruthy(resource.opt("local")) || it.isLocal();
               boolean relay = discovery.isTruthy(relayValue) || (relayValue == null || Intrinsics.areEqual(relayValue, JSONObject.NULL)) && it.isRelay();
               // Mask 3 keeps uri and secure from the classification and takes the merged local
               // and relay flags.
               entry = Classified.copy$default(it, (String)null, false, local, relay, 3, (Object)null);
            }
         }

         if (entry != null) {
            classified.add(entry);
         }
      }

      List secureRemote = new ArrayList();
      iterator = classified.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         Classified it = (Classified)element;
         // Local candidates are never chosen, however secure, and insecure remote ones are ignored
         // as well.
         if (!it.isLocal() && it.isSecure()) {
            secureRemote.add(element);
         }
      }

      Classified best = null;
      iterator = secureRemote.iterator();

      while(iterator.hasNext()) {
         Classified it = (Classified)iterator.next();
         if (!it.isRelay()) {
            best = it;
            break;
         }
      }

      if (best == null) {
         iterator = secureRemote.iterator();

         while(iterator.hasNext()) {
            Classified it = (Classified)iterator.next();
            if (it.isRelay()) {
               best = it;
               break;
            }
         }
      }

      if (best != null) {
         String uri = best.getUri();
         if (uri != null) {
            return uri;
         }
      }

      // An empty string signals that no candidate qualified, as happens for an empty input list.
      return "";
   }

   public final List<PlexServerResource> parseServers(JSONArray resources) {
      Intrinsics.checkNotNullParameter(resources, "resources");
      List out = new ArrayList();
      int count = resources.length();

      for(int index = 0; index < count; ++index) {
         JSONObject resource = resources.optJSONObject(index);
         if (resource != null) {
            // provides is a comma-separated role list; each role is trimmed and must equal
            // "server" exactly, so "client, server" qualifies while "Server" does not.
            Iterable provides = (Iterable)StringsKt.split(JsonHelper.instance.toStringValue(resource.opt("provides")), new String[]{","}, false, 0);
            Collection roles = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(provides, 10)));
            Iterator iterator = provides.iterator();

            while(iterator.hasNext()) {
               Object role = iterator.next();
               roles.add(StringsKt.trim((String)role).toString());
            }

            if (!roles.contains("server")) {
               continue;
            }

            JsonHelper helper = JsonHelper.instance;
            Object clientIdentifier = resource.opt("clientIdentifier");
            // truthyOr picks clientIdentifier or falls back to machineIdentifier; a resource whose
            // result is empty is skipped.
            String machineId = helper.toStringValue(helper.truthyOr(clientIdentifier, resource.opt("machineIdentifier")));
            if (machineId.length() == 0) {
               continue;
            }

            List connections = PlexDiscovery.INSTANCE.parseConnections(resource);
            // A server left with no usable connection after filtering is omitted; its name falls
            // back to "Plex" through truthyOr, and the output keeps the array's order.
            if (!connections.isEmpty()) {
               PlexServerResource server = new PlexServerResource(machineId, helper.toStringValue(helper.truthyOr(resource.opt("name"), "Plex")), PlexDiscovery.INSTANCE.isTruthy(resource.opt("owned")), connections);
               out.add(server);
            }
         }
      }

      return out;
   }

   /**
    * Result of classify: the URI with trailing slashes removed, whether the scheme is https, and
    * the inferred local and relay flags, which pickBestUri may replace through copy$default.
    */
   public static final class Classified {
      private final String uri;
      private final boolean secure;
      private final boolean local;
      private final boolean relay;

      public Classified(String uri, boolean secure, boolean local, boolean relay) {
         super();
         Intrinsics.checkNotNullParameter(uri, "uri");
         this.uri = uri;
         this.secure = secure;
         this.local = local;
         this.relay = relay;
      }

      public final String getUri() {
         return this.uri;
      }

      public final boolean isSecure() {
         return this.secure;
      }

      public final boolean isLocal() {
         return this.local;
      }

      public final boolean isRelay() {
         return this.relay;
      }

      public final PlexDiscovery.Classified copy(String uri, boolean secure, boolean local, boolean relay) {
         Intrinsics.checkNotNullParameter(uri, "uri");
         return new PlexDiscovery.Classified(uri, secure, local, relay);
      }

      // Each set bit of mask keeps the corresponding value of source instead of the given argument.
      public static PlexDiscovery.Classified copy$default(PlexDiscovery.Classified source, String uri, boolean secure, boolean local, boolean relay, int mask, Object marker) {
         if ((mask & 1) != 0) {
            uri = source.uri;
         }

         if ((mask & 2) != 0) {
            secure = source.secure;
         }

         if ((mask & 4) != 0) {
            local = source.local;
         }

         if ((mask & 8) != 0) {
            relay = source.relay;
         }

         return source.copy(uri, secure, local, relay);
      }

      public String toString() {
         return "Classified(uri=" + this.uri + ", secure=" + this.secure + ", local=" + this.local + ", relay=" + this.relay + ')';
      }

      public int hashCode() {
         int result = ((this.uri.hashCode() * 31 + Boolean.hashCode(this.secure)) * 31 + Boolean.hashCode(this.local)) * 31 + Boolean.hashCode(this.relay);
         return result;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof PlexDiscovery.Classified)) {
            return false;
         } else {
            PlexDiscovery.Classified that = (PlexDiscovery.Classified)other;
            if (!Intrinsics.areEqual(this.uri, that.uri)) {
               return false;
            } else if (this.secure != that.secure) {
               return false;
            } else if (this.local != that.local) {
               return false;
            } else {
               return this.relay == that.relay;
            }
         }
      }
   }
}
