/*
 * Decides whether a URI with its file path may be opened, and provides path helpers. isAllowedUri
 * accepts content: URIs at once and rejects every scheme other than file:. For file: it
 * canonicalizes the path, accepts it inside an allowed directory, and rejects it inside a
 * protected one. Allowed directories are checked first, so an allowed subtree within a protected
 * directory stays reachable. PathHelper supplies the prefix match, builds directory lists holding
 * both raw and canonical forms, and strips a leading token segment from a path.
 */
package com.lanrelor.exoplayerradio;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PathGuard {
   private final List<String> protectedDirs;
   private final List<String> allowedDirs;
   public static final PathHelper Companion = new PathHelper();

   public PathGuard(List<String> protectedDirs, List<String> allowedDirs) {
      this.protectedDirs = protectedDirs;
      this.allowedDirs = allowedDirs;
   }

   // content: URIs are always allowed; file: URIs only outside protected dirs unless explicitly allowed
   public final boolean isAllowedUri(String uri, String path) {
      // With no colon the fallback gives an empty scheme, which is then rejected as not file.
      String scheme = StringsKt.substringBefore(uri, ':', "").toLowerCase(Locale.ROOT);
      if ("content".equals(scheme)) {
         return true;
      } else if (!"file".equals(scheme)) {
         return false;
      } else if (path == null) {
         return false;
      } else {
         String canonicalPath;
         try {
            canonicalPath = new File(path).getCanonicalPath();
         } catch (Exception e) {
            return false;
         }

         for (String dir : this.allowedDirs) {
            if (Companion.matchesDirectory(canonicalPath, dir)) {
               return true;
            }
         }

         for (String dir : this.protectedDirs) {
            // Testing the raw path too means a path spelled inside a protected directory is
            // rejected even if a symlink makes it resolve elsewhere.
            if (Companion.matchesDirectory(canonicalPath, dir) || Companion.matchesDirectory(path, dir)) {
               return false;
            }
         }

         return true;
      }
   }

   public static final class PathHelper {
      private PathHelper() {
      }

      // True when path is the directory itself or lies below it
      private final boolean matchesDirectory(String path, String dir) {
         // Empty entries match nothing; otherwise trailing slashes are trimmed so "/data/" matches
         // "/data" and "/data/x" but not "/database".
         if (dir.length() == 0) {
            return false;
         }
         String trimmed = StringsKt.trimEnd(dir, '/');
         return path.equals(trimmed) || StringsKt.startsWith(path, trimmed + "/", false);
      }

      // Each path together with its canonical form
      public final List<String> withCanonicalPaths(List<String> paths) {
         List<String> list = new ArrayList<>();
         for (String path : paths) {
            String canonicalPath;
            try {
               canonicalPath = new File(path).getCanonicalPath();
            } catch (Exception e) {
               canonicalPath = path;
            }
            // Listing both spellings lets a directory match whether a path is compared raw or
            // canonical; distinct drops the copy when the two are equal.
            CollectionsKt.addAll(list, CollectionsKt.listOf(path, canonicalPath));
         }
         return CollectionsKt.distinct(list);
      }

      // Returns the rest of "/<token>/rest" when the first segment equals token, otherwise null
      public final String stripToken(String path, String token) {
         if (path == null) {
            return null;
         }
         if (!StringsKt.startsWith(path, "/", false)) {
            return null;
         }
         String rest = path.substring(1);
         int slash = StringsKt.indexOf(rest, '/', 0, false);
         // Rejects an empty first segment and a path with no second slash: "/tok" gives null,
         // while "/tok/a" with token "tok" gives "/a".
         if (slash <= 0) {
            return null;
         }
         String segment = rest.substring(0, slash);
         Charset charset = Charsets.UTF_8;
         byte[] segmentBytes = segment.getBytes(charset);
         byte[] tokenBytes = token.getBytes(charset);
         // constant-time comparison
         if (!MessageDigest.isEqual(segmentBytes, tokenBytes)) {
            return null;
         }
         return rest.substring(slash);
      }
   }
}
