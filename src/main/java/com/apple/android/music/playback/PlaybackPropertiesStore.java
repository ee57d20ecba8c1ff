/*
 * Persists one saved playback position, keyed by an id, in a file named properties in the player
 * context's storage directory. savePosition overwrites that single record with a format version,
 * the id, the position and the save time. readSavedPosition returns the position only when the
 * version and id match and the record is fresh, and returns -1 otherwise, including on any
 * IOException. Both do nothing useful when the directory is null or not writable.
 */
package com.apple.android.music.playback;

import android.util.AtomicFile;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class PlaybackPropertiesStore {
   public static void savePosition(MediaPlayerContext context, long id, long position) {
      File directory = context.getStorageDirectory();
      if(directory != null && directory.canWrite()) {
         AtomicFile file = new AtomicFile(new File(directory, "properties"));
         FileOutputStream stream = null;

         try {
            // AtomicFile writes to a new file and swaps it in on finishWrite, so a failed save
            // leaves the previous record readable while failWrite discards the partial file.
            stream = file.startWrite();
            ObjectOutputStream output = new ObjectOutputStream(stream);
            // Format version
            output.writeInt(1);
            String.format("saving: %d %d", Long.valueOf(id), Long.valueOf(position));
            output.writeLong(id);
            output.writeLong(position);
            output.writeLong(System.currentTimeMillis());
            // The object stream buffers its output, so it is flushed before finishWrite syncs and
            // closes the underlying file.
            output.flush();
            file.finishWrite(stream);
         } catch (IOException e) {
            file.failWrite(stream);
         }
      }

   }

   public static long readSavedPosition(MediaPlayerContext context, long id) {
      if(id == -1L) {
         return -1L;
      } else {
         File directory = context.getStorageDirectory();
         if(directory != null && directory.canWrite()) {
            AtomicFile file = new AtomicFile(new File(directory, "properties"));
            ObjectInputStream stream = null;

            try {
               stream = new ObjectInputStream(file.openRead());
               if(stream.readInt() != 1) {
                  return -1L;
               }

               long savedId = stream.readLong();
               if(savedId != id) {
                  String.format("invalid id: %d", Long.valueOf(savedId));
                  return -1L;
               }

               long position = stream.readLong();
               long savedAt = stream.readLong();
               long now = System.currentTimeMillis();
               // Saved positions expire after 12 hours
               if(now - savedAt > 43200000L) {
                  return -1L;
               }

               return position;
            } catch (IOException e) {
               return -1L;
            } finally {
               if(stream != null) {
                  try {
                     stream.close();
                  } catch (IOException e) {
                  }
               }
            }
         } else {
            return -1L;
         }
      }
   }
}
