/*
 * Every query is scoped by a volume name. listSince also takes a sinceId and listByIds a set of
 * ids. listIdsByVolume yields the stamps that diffMediaStore and StampHasher consume.
 */
package app.media.scan;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Read queries over MediaStore's audio rows of one volume.
 */
public interface LibraryLookup {
   Set<Long> setOfKeys(String volumeName);

   Integer findIntValue(String volumeName);

   Long findMaxId(String volumeName);

   List<MsStamp> listIdsByVolume(String volumeName);

   List<DiscoveredFile> listSince(String volumeName, long sinceId);

   List<DiscoveredFile> listByIds(String volumeName, Collection<Long> ids);

   String findDocumentId(String volumeName);

   Long findFirstId(String volumeName);
}
