/*
 * Persists at most one PlexProfile as a JSON string under the "profile" key of a SharedPreferences
 * file. It writes with toJson and reads back through PlexProfile's factory. Writers are
 * synchronized on the store and commit synchronously, so updateProfile's read, change and write
 * run as one step with respect to other writers on the same instance.
 */
package com.jalvirix.plexauth;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlexProfileStore {
   private final SharedPreferences prefs;
   public static final PlexProfileStore.PlexProfileStoreFactory factory = new PlexProfileStore.PlexProfileStoreFactory((DefaultConstructorMarker)null);

   public PlexProfileStore(SharedPreferences prefs) {
      Intrinsics.checkNotNullParameter(prefs, "prefs");
      this.prefs = prefs;
   }

   public PlexProfileStore(Context context) {
      // Mode 0 is Context.MODE_PRIVATE.
      this(context.getApplicationContext().getSharedPreferences("npod_server_plex", 0));
   }

   public final synchronized void clear() {
      // Removes only the profile key and leaves any other keys in the same file.
      this.prefs.edit().remove("profile").commit();
   }

   /**
    * Not synchronized, so it can run alongside a write. A missing key, unparsable JSON or a
    * profile that fromJson rejects all yield null.
    */
   public final PlexProfile getProfile() {
      String json = this.prefs.getString("profile", (String)null);
      if (json == null) {
         return null;
      }

      try {
         return PlexProfile.factory.fromJson(new JSONObject(json));
      } catch (Throwable e) {
         // unparsable stored data reads as no profile
         return null;
      }
   }

   public final synchronized void saveProfile(PlexProfile p) {
      Intrinsics.checkNotNullParameter(p, "p");
      this.prefs.edit().putString("profile", p.toJson().toString()).commit();
   }

   public final synchronized PlexProfile updateProfile(String id, Function1<PlexProfile, PlexProfile> change) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(change, "change");
      PlexProfile current = this.getProfile();
      if (current == null) {
         return null;
      } else if (!Intrinsics.areEqual(current.getId(), id)) {
         return null;
      } else {
         PlexProfile updated = change.invoke(current);
         this.prefs.edit().putString("profile", updated.toJson().toString()).commit();
         return updated;
      }
   }

   public static final class PlexProfileStoreFactory {
      private PlexProfileStoreFactory() {
      }

      public PlexProfileStoreFactory(DefaultConstructorMarker marker) {
         this();
      }
   }
}
