/*
 * Describes one way to reach a server as an immutable value: its URI, protocol, address and port,
 * whether it is local or relayed, a preference rank, and whether it is a generated plain-http
 * fallback. Every field is final, so a change means building a new instance through copy or the
 * masked copy$default, which keeps the fields whose mask bits are set. toJson and toString expose
 * the values, and equals and hashCode compare every field.
 */
package com.jalvirix.plexauth;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlexConnection {
   private final String uri;
   private final String protocol;
   private final String address;
   private final int port;
   private final boolean local;
   private final boolean relay;
   /**
    * Preference order set by PlexDiscovery.rankOf, from 0 (best) to 9 (worst); generated fallbacks
    * get 1. ConnectionRankComparator sorts on this value.
    */
   private final int rank;
   /**
    * True only for the plain-http entries that parseConnections generates from a local
    * connection's raw address.
    */
   private final boolean rawAddressFallback;

   public PlexConnection(String uri, String protocol, String address, int port, boolean local, boolean relay, int rank, boolean rawAddressFallback) {
      super();
      // The three strings are checked at construction, so a null fails immediately with the
      // parameter's name; the numbers and flags need no check.
      Intrinsics.checkNotNullParameter(uri, "uri");
      Intrinsics.checkNotNullParameter(protocol, "protocol");
      Intrinsics.checkNotNullParameter(address, "address");
      this.uri = uri;
      this.protocol = protocol;
      this.address = address;
      this.port = port;
      this.local = local;
      this.relay = relay;
      this.rank = rank;
      this.rawAddressFallback = rawAddressFallback;
   }

   // Bit 0x80 of mask lets rawAddressFallback default to false.
   public PlexConnection(String uri, String protocol, String address, int port, boolean local, boolean relay, int rank, boolean rawAddressFallback, int mask, DefaultConstructorMarker marker) {
      this(uri, protocol, address, port, local, relay, rank, (mask & 128) != 0 ? false : rawAddressFallback);
   }

   public final String getUri() {
      return this.uri;
   }

   public final String getProtocol() {
      return this.protocol;
   }

   public final String getAddress() {
      return this.address;
   }

   public final int getPort() {
      return this.port;
   }

   public final boolean isLocal() {
      return this.local;
   }

   public final boolean isRelay() {
      return this.relay;
   }

   public final int getRank() {
      return this.rank;
   }

   /**
    * Builds a new instance and leaves this one unchanged; because every field is final, copying is
    * the only way to alter a value.
    */
   public final PlexConnection copy(String uri, String protocol, String address, int port, boolean local, boolean relay, int rank, boolean rawAddressFallback) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      Intrinsics.checkNotNullParameter(protocol, "protocol");
      Intrinsics.checkNotNullParameter(address, "address");
      return new PlexConnection(uri, protocol, address, port, local, relay, rank, rawAddressFallback);
   }

   public final JSONObject toJson() throws JSONException {
      // rawAddressFallback is written only when true, so a server-listed connection serialises
      // with seven keys and a fallback with eight.
      JSONObject json = new JSONObject().put("uri", this.uri).put("protocol", this.protocol).put("address", this.address).put("port", this.port).put("local", this.local).put("relay", this.relay).put("rank", this.rank);
      if (this.rawAddressFallback) {
         json.put("rawAddressFallback", true);
      }

      return json;
   }

   // Each set bit of mask keeps the corresponding value of source instead of the given argument.
   public static PlexConnection copy$default(PlexConnection source, String uri, String protocol, String address, int port, boolean local, boolean relay, int rank, boolean rawAddressFallback, int mask, Object marker) {
      // Bits run 1, 2, 4 up to 128 in parameter order, from uri to rawAddressFallback; e.g. mask
      // 60 (4+8+16+32) keeps address, port, local and relay from source and takes the other four
      // from the arguments.
      if ((mask & 1) != 0) {
         uri = source.uri;
      }

      if ((mask & 2) != 0) {
         protocol = source.protocol;
      }

      if ((mask & 4) != 0) {
         address = source.address;
      }

      if ((mask & 8) != 0) {
         port = source.port;
      }

      if ((mask & 16) != 0) {
         local = source.local;
      }

      if ((mask & 32) != 0) {
         relay = source.relay;
      }

      if ((mask & 64) != 0) {
         rank = source.rank;
      }

      if ((mask & 128) != 0) {
         rawAddressFallback = source.rawAddressFallback;
      }

      // copy repeats the non-null checks on the resolved strings, so a null uri passed with bit 1
      // clear still fails.
      return source.copy(uri, protocol, address, port, local, relay, rank, rawAddressFallback);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PlexConnection(uri=").append(this.uri).append(", protocol=").append(this.protocol).append(", address=").append(this.address).append(", port=").append(this.port).append(", local=").append(this.local).append(", relay=").append(this.relay).append(", rank=").append(this.rank).append(", rawAddressFallback=").append(this.rawAddressFallback).append(')');
      return builder.toString();
   }

   public int hashCode() {
      // Hash and equality cover all eight fields, so two entries for the same URI that differ only
      // in rank or fallback flag are distinct keys in sets and maps.
      int result = ((((((this.uri.hashCode() * 31 + this.protocol.hashCode()) * 31 + this.address.hashCode()) * 31 + Integer.hashCode(this.port)) * 31 + Boolean.hashCode(this.local)) * 31 + Boolean.hashCode(this.relay)) * 31 + Integer.hashCode(this.rank)) * 31 + Boolean.hashCode(this.rawAddressFallback);
      return result;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlexConnection)) {
         return false;
      } else {
         PlexConnection that = (PlexConnection)other;
         if (!Intrinsics.areEqual(this.uri, that.uri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.protocol, that.protocol)) {
            return false;
         } else if (!Intrinsics.areEqual(this.address, that.address)) {
            return false;
         } else if (this.port != that.port) {
            return false;
         } else if (this.local != that.local) {
            return false;
         } else if (this.relay != that.relay) {
            return false;
         } else if (this.rank != that.rank) {
            return false;
         } else {
            return this.rawAddressFallback == that.rawAddressFallback;
         }
      }
   }
}
