package app.media.scan;

import com.jalvirix.librarydb.db.ScanRow;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Read queries over stored scan rows, scoped by volume name or by key.
 */
public interface LibraryLookup {
   Set<String> setOfKeys(String volumeName);

   Integer findIntValue(String key);

   Long findMaxId(String volumeName);

   List<Long> listIdsByVolume(String volumeName);

   List<ScanRow> listSince(String volumeName, long lastScanAt);

   List<ScanRow> listByIds(String volumeName, Collection<Long> ids);

   String findDocumentId(String key);

   Long findFirstId(String volumeName);
}
