/*
 * Obtains a content key for an asset, together with the certificate that a key request needs.
 * fetchKey reads the certificate from a cache file or fetches it through the FpsKeyManager
 * singleton and stores it. It then either loads a stored key whose metadata matches
 * persistentKeyMetadata or, when storage is off, requests a session key. getStorageDirectory and
 * ensureDirectory resolve and create the directories involved. playerContext is assigned by
 * callers after construction and must be non-null before a session key is requested.
 */
package com.apple.android.music.playback;

import android.content.Context;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import intrinsics.NullSafeEquality;

public final class KeyCertificateFetcher {
   /**
    * Not set by the constructor; the session-key path requires it to be non-null.
    */
   public MediaPlayerContext playerContext;
   public final KeyMetadata persistentKeyMetadata;
   public final Context context;
   public final String cachePath;
   public final boolean storageEnabled;

   public KeyCertificateFetcher(Context context, KeyMetadata persistentKeyMetadata, String cachePath, boolean storageEnabled) {
      NullSafeEquality.checkParameterNotNull(context, "context");
      NullSafeEquality.checkParameterNotNull(persistentKeyMetadata, "persistentKeyMetadata");
      this.context = context;
      this.persistentKeyMetadata = persistentKeyMetadata;
      this.cachePath = cachePath;
      this.storageEnabled = storageEnabled;
   }

   /**
    * Returns the directory when it exists or mkdirs creates it, and null for null input or a
    * failed mkdirs.
    */
   public static File ensureDirectory(File directory) {
      File result;
      if(directory == null) {
         result = null;
      } else if(directory.exists()) {
         result = directory;
      } else {
         if(directory.mkdirs()) {
            result = directory;
         } else {
            result = null;
         }
      }

      return result;
   }

   public final CacheEntryKey fetchKey(String adamId) throws IOException {
      NullSafeEquality.checkParameterNotNull(adamId, "adamId");
      File keyDirectory;
      if(this.storageEnabled) {
         File filesDirectory = new File(context.getFilesDir(), "foothill");
         keyDirectory = ensureDirectory(!filesDirectory.exists() && !filesDirectory.mkdirs() ? null : filesDirectory);
      } else {
         keyDirectory = null;
      }

      File certificateFile;
      String certificate;
      // The cached certificate is read only when assetId is non-null; otherwise the certificate is
      // always fetched.
      if(keyDirectory != null && this.persistentKeyMetadata.assetId != null && (certificateFile = new File(keyDirectory, "fpsCert.nfo")).exists()) {
         certificate = kotlin.io.FilesKt.readText(certificateFile, kotlin.text.Charsets.UTF_8);
      } else {
         certificate = "";
      }

      if(certificate.length() == 0) {
         KeyManager keyManager = FpsKeyManager.getInstance();
         String certificateUrl = this.persistentKeyMetadata.certificateUrl;
         if(certificateUrl == null) {
            certificateUrl = "";
         }

         // A null or empty fetch result leaves the certificate empty; only a non-empty one is
         // written back to the cache file.
         certificate = ((FpsKeyManager) keyManager).fetchKeyString(this.playerContext, certificateUrl);
         if(certificate == null) {
            certificate = "";
         }

         if(certificate.length() == 0) {
            certificate = "";
         } else if(keyDirectory != null) {
            kotlin.io.FilesKt.writeText(new File(keyDirectory, "fpsCert.nfo"), certificate, kotlin.text.Charsets.UTF_8);
         }
      }

      // Without a certificate no key is attempted, and an entry with a null key is returned.
      if(certificate.length() == 0) {
         return new CacheEntryKey(null, false, 0L, 15);
      }

      KeyMetadata metadata = this.persistentKeyMetadata;
      String referenceKeyUri = metadata.referenceKeyUri;
      boolean useFilesDirectory;
      // Chooses which directory holds the stored key. A non-empty referenceKeyUri must equal
      // keyUri. Otherwise keyUri is compared with the keyUri stored in the files directory, or
      // with a fixed URI when that directory is unavailable. A match selects the files directory;
      // a mismatch selects the per-asset directory.
      if(referenceKeyUri != null && referenceKeyUri.length() != 0) {
         useFilesDirectory = NullSafeEquality.areEqual(metadata.referenceKeyUri, metadata.keyUri);
      } else {
         File filesDirectory = this.getStorageDirectory(true);
         if(filesDirectory != null) {
            KeyMetadata storedMetadata = PersistentKeyStore.loadPersistentKey(filesDirectory).metadata;
            String storedKeyUri;
            if(storedMetadata == null || (storedKeyUri = storedMetadata.keyUri) == null) {
               storedKeyUri = "";
            }

            useFilesDirectory = NullSafeEquality.areEqual(storedKeyUri, metadata.keyUri);
         } else {
            useFilesDirectory = NullSafeEquality.areEqual("skd://itunes.apple.com/P000000000/s1/e1", metadata.keyUri);
         }
      }

      File storageDirectory = this.getStorageDirectory(useFilesDirectory);
      long expiryMillis = -1L;
      String key;
      boolean persisted;
      if(this.storageEnabled && storageDirectory != null) {
         KeyFileData keyFileData = PersistentKeyStore.loadPersistentKey(storageDirectory);
         KeyMetadata storedMetadata = keyFileData.metadata;
         // A stored key is used only when its metadata equals persistentKeyMetadata and its key
         // data is non-null; anything else yields an empty key.
         if(storedMetadata == null || !NullSafeEquality.areEqual(storedMetadata, this.persistentKeyMetadata) || (key = keyFileData.keyData) == null) {
            key = "";
         }

         // This branch makes no key request: persisted is true only for a found key, and
         // expiryMillis stays -1.
         if(key.length() != 0) {
            KeyManager keyManager = FpsKeyManager.getInstance();
            this.persistentKeyMetadata.getClass();
            this.persistentKeyMetadata.getClass();
            keyManager.getClass();
            persisted = true;
         } else {
            KeyManager keyManager = FpsKeyManager.getInstance();
            this.persistentKeyMetadata.getClass();
            this.persistentKeyMetadata.getClass();
            this.persistentKeyMetadata.getClass();
            this.persistentKeyMetadata.getClass();
            this.persistentKeyMetadata.getClass();
            keyManager.getClass();
            key = "";
            persisted = false;
         }
      } else {
         KeyManager keyManager = FpsKeyManager.getInstance();
         String licenseUrl = this.persistentKeyMetadata.getLicenseUrl();
         String keyId = this.persistentKeyMetadata.getKeyId();
         String contentId = this.persistentKeyMetadata.getContentId();
         String sessionData = this.persistentKeyMetadata.getSessionData();
         if(sessionData == null) {
            sessionData = "";
         }

         String securityLevel = this.persistentKeyMetadata.getSecurityLevel();
         if(securityLevel == null) {
            // A missing security level defaults to standard.
            securityLevel = "standard";
         }

         MediaPlayerContext currentContext = this.playerContext;
         // Throws when playerContext was never assigned.
         NullSafeEquality.checkNotNull(currentContext);
         CacheEntryKey sessionKey = ((FpsKeyManager) keyManager).requestSessionKey(adamId, licenseUrl, keyId, contentId, sessionData, securityLevel, certificate, currentContext);
         key = "";
         if(sessionKey != null) {
            String sessionKeyValue = sessionKey.getKey();
            if(sessionKeyValue != null) {
               key = sessionKeyValue;
            }
         }

         // A null response gives an empty key and keeps the -1 expiry.
         if(sessionKey != null) {
            expiryMillis = sessionKey.getExpiryMillis();
         }

         persisted = false;
      }

      return new CacheEntryKey(key, persisted, expiryMillis, 4);
   }

   /**
    * Returns null when storage is disabled. Otherwise it returns the foothill folder under the
    * files directory, an assetId folder under cachePath, or, without cachePath, an assetId folder
    * under playback_assets/hls in the cache directory. It also returns null when a directory
    * cannot be created.
    */
   public final File getStorageDirectory(boolean useFilesDirectory) {
      if(this.storageEnabled) {
         if(useFilesDirectory) {
            File filesDirectory = new File(context.getFilesDir(), "foothill");
            return ensureDirectory(filesDirectory.exists() || filesDirectory.mkdirs() ? filesDirectory : null);
         } else if(cachePath != null) {
            return ensureDirectory(new File(this.cachePath, this.persistentKeyMetadata.assetId));
         } else {
            File assetsDirectory = new File(context.getCacheDir(), "playback_assets");
            File assetsParent = !assetsDirectory.exists() && !assetsDirectory.mkdirs() ? null : assetsDirectory;
            Locale locale = Locale.ROOT;
            NullSafeEquality.checkExpressionNotNull(locale, "ROOT");
            // Lower-casing with Locale.ROOT gives hls on every device locale.
            File hlsDirectory = new File(assetsParent, "HLS".toLowerCase(locale));
            File hlsParent;
            if(!hlsDirectory.exists() && !hlsDirectory.mkdirs()) {
               hlsParent = null;
            } else {
               hlsParent = hlsDirectory;
            }

            return ensureDirectory(new File(hlsParent, this.persistentKeyMetadata.assetId));
         }
      } else {
         return null;
      }
   }
}
