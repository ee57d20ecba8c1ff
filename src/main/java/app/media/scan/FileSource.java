package app.media.scan;

/**
 * Kind of scan that produced a DiscoveredFile; equals compares it by identity.
 */
public enum FileSource {
   MEDIASTORE,
   FOLDER;

   private static final l8.a_2 ENTRIES = l8.b_2.a(values());
}
