/*
 * The two origins a discovered file can have: MediaStore or a folder.
 */
package app.media.scan;

public enum FileSource {
   MEDIASTORE,
   FOLDER;

   private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
