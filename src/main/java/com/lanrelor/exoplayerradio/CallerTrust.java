/*
 * Decides whether to accept a caller identified by a uid and a package name. collectFacts asks
 * PackageManager whether the package belongs to that uid and whether it is a system app. It also
 * asks whether its certificates match the platform, the com.google.android.gms package or a pinned
 * SHA-256 digest, and stores the answers in an immutable Facts. checkFacts then applies a fixed
 * order of rules to those answers, and isTrustedCaller chains the two, so the decision can also be
 * tested on hand-built Facts without a Context. A separate process-wide set of uids is kept
 * through allowUid and isUidAllowed.
 */
package com.lanrelor.exoplayerradio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Process;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CallerTrust {
   /**
    * Single shared instance; collectFacts reaches getSignatureDigests through it.
    */
   public static final CallerTrust INSTANCE = new CallerTrust();
   // Packages trusted when they are system apps or signed like Google Play services
   private static final Set<String> TRUSTED_PACKAGES = SetsKt.setOf(
         "com.google.android.projection.gearhead",
         "com.google.android.googlequicksearchbox",
         "com.google.android.carassistant",
         "com.google.android.apps.automotive.media",
         "com.google.android.wearable.app",
         "com.google.android.autosimulator",
         "com.android.systemui",
         "com.android.bluetooth");
   // SHA-256 digests of the signing certificates accepted per package
   private static final Map<String, Set<String>> PACKAGE_CERT_HASHES = MapsKt.mapOf(TuplesKt.to(
         "com.google.android.projection.gearhead",
         SetsKt.setOf(
               "1975b2f17177bc89a5dff31f9e64a6cae281a53dc1d1d59b1d147fe1c82afa00",
               "70811a3eacfd2e83e18da9bfede52df16ce91f2e69a44d21f18ab66991130771",
               "fdb00c43dbde8b51cb312aa81d3b5fa17713adb94b28f598d77f8eb89daceedf",
               "1ca8dcc0bed3cbd872d2cb791200c0292ca9975768a82d676b8b424fb65b5295")));
   /**
    * Static concurrent key set, so allowUid and isUidAllowed may run on different threads and
    * every user of INSTANCE sees the same entries; this class never removes any.
    */
   private static final Set<Integer> ALLOWED_UIDS = ConcurrentHashMap.newKeySet();

   private CallerTrust() {
   }

   // Hex-encoded SHA-256 digests of the package's signing certificates; empty on any failure
   private final List<String> getSignatureDigests(PackageManager pm, String packageName) {
      try {
         // Any exception in this block, such as an unknown package, is caught below and yields an
         // empty list, so the pin check simply finds no match instead of throwing.
         SigningInfo signingInfo = pm.getPackageInfo(packageName, 134217728).signingInfo;
         Signature[] signatures;
         if (signingInfo == null) {
            signatures = new Signature[0];
         } else if (signingInfo.hasMultipleSigners()) {
            signatures = signingInfo.getApkContentsSigners();
         } else {
            signatures = signingInfo.getSigningCertificateHistory();
         }

         // Either getter may return null; an empty array keeps the loop below from failing.
         if (signatures == null) {
            signatures = new Signature[0];
         }

         List<String> digests = new ArrayList<>(signatures.length);
         for (Signature signature : signatures) {
            // A fresh MessageDigest for each certificate, so no hashing state carries over between
            // signatures.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            // Each byte becomes two lowercase hex digits with no separator, e.g. bytes 0x1a, 0x05
            // give "1a05", which is the form used in PACKAGE_CERT_HASHES; a limit of -1 means no
            // truncation.
            digests.add(ArraysKt.joinToString(digest, "", "", "", -1, "...", value -> toHex(value)));
         }

         return digests;
      } catch (Exception e) {
         return CollectionsKt.emptyList();
      }
   }

   /**
    * %02x prints a negative byte as its unsigned value, zero-padded to two digits, so -1 gives
    * "ff" and 5 gives "05".
    */
   private static final CharSequence toHex(byte it) {
      String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(it)}, 1));
      return hex;
   }

   /**
    * checkSignatures returns 0 (SIGNATURE_MATCH) only when both packages exist and their
    * signatures match; any other result or an exception gives false.
    */
   private static final boolean hasMatchingSignatures(PackageManager pm, String packageA, String packageB) {
      try {
         if (pm.checkSignatures(packageA, packageB) == 0) {
            return true;
         }
      } catch (Exception e) {
         // treated as not matching
      }

      return false;
   }

   /**
    * Every signature fact requires packageMatchesUid, so a caller that names a package it does not
    * own gets none of them; mediaTrusted is copied through unchanged.
    */
   public final Facts collectFacts(Context context, int uid, String packageName, boolean mediaTrusted) {
      PackageManager pm = context.getPackageManager();
      boolean packageMatchesUid;

      try {
         String[] packagesForUid = pm.getPackagesForUid(uid);
         // getPackagesForUid can return null for an unknown uid; a shared uid may list several
         // packages, and being any one of them is enough.
         packageMatchesUid = packagesForUid != null && ArraysKt.contains(packagesForUid, packageName);
      } catch (Exception e) {
         packageMatchesUid = false;
      }

      // The system flag is read without the uid check, but checkFacts only looks at it after
      // packageMatchesUid has passed.
      ApplicationInfo appInfo = null;

      try {
         appInfo = pm.getApplicationInfo(packageName, 0);
      } catch (Exception e) {
         // package not found: not treated as a system app
      }

      // FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
      boolean isSystemApp = appInfo != null && (appInfo.flags & 129) != 0;

      int myUid = Process.myUid();
      // Matching the "android" package means the caller carries the platform signing key.
      boolean platformSigned = packageMatchesUid && hasMatchingSignatures(pm, packageName, "android");

      boolean googleSigned = false;
      // Only listed packages are compared with com.google.android.gms, which spares a signature
      // query for every other caller.
      if (packageMatchesUid && TRUSTED_PACKAGES.contains(packageName)
            && hasMatchingSignatures(pm, packageName, "com.google.android.gms")) {
         googleSigned = true;
      }

      boolean pinned = false;
      if (packageMatchesUid) {
         // Only packages with an entry in PACKAGE_CERT_HASHES can be pinned; one matching digest
         // among the signing certificates is enough.
         Set<String> expected = PACKAGE_CERT_HASHES.get(packageName);
         if (expected != null) {
            for (String digest : INSTANCE.getSignatureDigests(pm, packageName)) {
               if (expected.contains(digest)) {
                  pinned = true;
                  break;
               }
            }
         }
      }

      return new Facts(uid, myUid, packageName, packageMatchesUid, isSystemApp, platformSigned, googleSigned, mediaTrusted, pinned);
   }

   /**
    * Runs fresh PackageManager lookups on every call; no result is cached.
    */
   public final boolean isTrustedCaller(Context context, int uid, String packageName, boolean mediaTrusted) {
      return this.checkFacts(this.collectFacts(context, uid, packageName, mediaTrusted));
   }

   // Own uid, root and system uid are always trusted; others need a package matching the uid
   public final boolean checkFacts(Facts facts) {
      // The first rule that applies decides. For example, uid 1000 returns true even when
      // packageMatchesUid is false, while an app uid whose package does not match returns false
      // before mediaTrusted is ever read.
      if (facts.getUid() == facts.getMyUid()) {
         return true;
      } else if (facts.getUid() == 0 || facts.getUid() == 1000) {
         return true;
      } else if (!facts.isPackageMatchesUid()) {
         return false;
      } else if (facts.isPlatformSigned()) {
         return true;
      } else if (TRUSTED_PACKAGES.contains(facts.getPackageName()) && (facts.isSystemApp() || facts.isGoogleSigned())) {
         return true;
      } else if (facts.isPinnedCert() && PACKAGE_CERT_HASHES.containsKey(facts.getPackageName())) {
         return true;
      } else {
         // Final fallback: a package that matches its uid but passes no signature rule is accepted
         // only when the caller-supplied flag is true.
         return facts.isMediaTrusted();
      }
   }

   public final void allowUid(int uid) {
      ALLOWED_UIDS.add(uid);
   }

   public final boolean isUidAllowed(int uid) {
      return ALLOWED_UIDS.contains(uid);
   }

   /**
    * Immutable snapshot of one caller's lookups, with value equality over all nine fields.
    */
   public static final class Facts {
      private final int uid;
      private final int myUid;
      private final String packageName;
      private final boolean packageMatchesUid;
      private final boolean isSystemApp;
      private final boolean platformSigned;
      private final boolean googleSigned;
      private final boolean mediaTrusted;
      private final boolean pinnedCert;

      public Facts(int uid, int myUid, String packageName, boolean packageMatchesUid, boolean isSystemApp, boolean platformSigned, boolean googleSigned, boolean mediaTrusted, boolean pinnedCert) {
         this.uid = uid;
         this.myUid = myUid;
         this.packageName = packageName;
         this.packageMatchesUid = packageMatchesUid;
         this.isSystemApp = isSystemApp;
         this.platformSigned = platformSigned;
         this.googleSigned = googleSigned;
         this.mediaTrusted = mediaTrusted;
         this.pinnedCert = pinnedCert;
      }

      public final int getUid() {
         return this.uid;
      }

      public final int getMyUid() {
         return this.myUid;
      }

      public final String getPackageName() {
         return this.packageName;
      }

      public final boolean isPackageMatchesUid() {
         return this.packageMatchesUid;
      }

      public final boolean isSystemApp() {
         return this.isSystemApp;
      }

      public final boolean isPlatformSigned() {
         return this.platformSigned;
      }

      public final boolean isGoogleSigned() {
         return this.googleSigned;
      }

      public final boolean isMediaTrusted() {
         return this.mediaTrusted;
      }

      public final boolean isPinnedCert() {
         return this.pinnedCert;
      }

      @Override
      public String toString() {
         return "Facts(uid=" + this.uid + ", myUid=" + this.myUid + ", packageName=" + this.packageName + ", packageMatchesUid=" + this.packageMatchesUid + ", isSystemApp=" + this.isSystemApp + ", platformSigned=" + this.platformSigned + ", googleSigned=" + this.googleSigned + ", mediaTrusted=" + this.mediaTrusted + ", pinnedCert=" + this.pinnedCert + ")";
      }

      @Override
      public int hashCode() {
         // Uses the same fields as equals, multiplied by 31 at each step, so equal Facts hash
         // alike; packageName must be non-null here or this throws NullPointerException.
         int result = Integer.hashCode(this.uid);
         result = result * 31 + Integer.hashCode(this.myUid);
         result = result * 31 + this.packageName.hashCode();
         result = result * 31 + Boolean.hashCode(this.packageMatchesUid);
         result = result * 31 + Boolean.hashCode(this.isSystemApp);
         result = result * 31 + Boolean.hashCode(this.platformSigned);
         result = result * 31 + Boolean.hashCode(this.googleSigned);
         result = result * 31 + Boolean.hashCode(this.mediaTrusted);
         result = result * 31 + Boolean.hashCode(this.pinnedCert);
         return result;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Facts)) {
            return false;
         } else {
            Facts facts = (Facts)other;
            if (this.uid != facts.uid) {
               return false;
            } else if (this.myUid != facts.myUid) {
               return false;
            } else if (!Objects.equals(this.packageName, facts.packageName)) {
               return false;
            } else if (this.packageMatchesUid != facts.packageMatchesUid) {
               return false;
            } else if (this.isSystemApp != facts.isSystemApp) {
               return false;
            } else if (this.platformSigned != facts.platformSigned) {
               return false;
            } else if (this.googleSigned != facts.googleSigned) {
               return false;
            } else if (this.mediaTrusted != facts.mediaTrusted) {
               return false;
            } else {
               return this.pinnedCert == facts.pinnedCert;
            }
         }
      }
   }
}
