/*
 * Makes two stateless decisions. volumeState turns volume presence, permission and the previous
 * state into a status string. resolveVolume checks a picked tree against the registered list in a
 * fixed order (reserved name, exact folder match, then nesting) and returns the first ScanOutcome
 * that applies.
 */
package app.media.scan;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/** Reports a library's connection state and decides how a picked folder relates to the libraries already set up. */
public final class MountStatus {
   public static final MountStatus INSTANCE = new MountStatus();

   private MountStatus() {
   }

   /**
    * Checks run in priority order. A named volume missing from mountedVolumes wins over
    * everything, then a missing grant, then a carried-over scan_error. A null volumeName skips the
    * first check. For example, an unmounted volume with no permission yields card_removed.
    */
   public final String volumeState(String lastState, String volumeName, Set<String> mountedVolumes, boolean hasGrantedPermission) {
      Intrinsics.checkNotNullParameter(mountedVolumes, "mountedVolumes");
      if (volumeName != null && !mountedVolumes.contains(volumeName)) {
         return "card_removed";
      } else {
         return !hasGrantedPermission ? "permission_missing" : (Intrinsics.areEqual(lastState, "scan_error") ? "scan_error" : "connected");
      }
   }

   public final ScanOutcome resolveVolume(String authority, String docId, String name, List<RegisteredTree> existing) {
      Intrinsics.checkNotNullParameter(existing, "existing");
      // A tree with this exact display name is refused with a conflict against the
      // ext_npod_library id before the registered list is consulted.
      if (Intrinsics.areEqual(name, "IxviTor Library")) {
         return new ScanOutcome.Conflict("external", "ext_npod_library", null, 4, null);
      } else {
         RegisteredTree match;
         // The labelled blocks drive the exits. break reconnect jumps to the Reconnect return, and
         // break grantActive jumps to the external Conflict return. Leaving both blocks normally
         // ends in the nested check or Unchanged.
         grantActive: {
            reconnect: {
               Object found;
               Iterator<RegisteredTree> iterator = existing.iterator();

               // Look for a library that already points at exactly this folder.
               while (true) {
                  if (iterator.hasNext()) {
                     Object next = iterator.next();
                     RegisteredTree candidate = (RegisteredTree)next;
                     if (!Intrinsics.areEqual(candidate.getAuthority(), authority)
                        || candidate.getDocumentId() == null
                        || !Intrinsics.areEqual(candidate.getDocumentId(), docId)) {
                        continue;
                     }

                     found = next;
                  } else {
                     found = null;
                  }

                  RegisteredTree sameFolder = (RegisteredTree)found;
                  if (sameFolder != null) {
                     // An exact match whose grant has lapsed is reconnected. One whose grant is
                     // still active is reported as a conflict.
                     if (!sameFolder.isGrantActive()) {
                        match = sameFolder;
                        break reconnect;
                     }

                     match = sameFolder;
                     break grantActive;
                  }
                  break;
               }

               Iterator<RegisteredTree> others = existing.iterator();

               // Then look for a library whose folder contains, or lies inside, this one.
               while (true) {
                  if (others.hasNext()) {
                     Object next = others.next();
                     RegisteredTree candidate = (RegisteredTree)next;
                     // The ext_npod_library entry is skipped here. A null docId also skips the
                     // nesting check, and the exact-match loop cannot match it either, so a null
                     // docId leads to Unchanged.
                     if (!Intrinsics.areEqual(candidate.getId(), "ext_npod_library")
                        && Intrinsics.areEqual(candidate.getAuthority(), authority)
                        && candidate.getDocumentId() != null
                        && docId != null) {
                        DocumentUris uris = DocumentUris.INSTANCE;
                        // Tested both ways, so the picked folder conflicts whether it lies inside
                        // a registered one or contains it. The first such library in list order is
                        // reported.
                        if (uris.isDescendantOf(candidate.getDocumentId(), docId) || uris.isDescendantOf(docId, candidate.getDocumentId())) {
                           found = next;
                           break;
                        }
                     }
                  } else {
                     found = null;
                     break;
                  }
               }

               RegisteredTree nested = (RegisteredTree)found;
               if (nested != null) {
                  return new ScanOutcome.Conflict("external_nested", nested.getId(), nested.getName());
               }

               return ScanOutcome.Unchanged.INSTANCE;
            }

            return new ScanOutcome.Reconnect(match.getId());
         }

         return new ScanOutcome.Conflict("external", match.getId(), null, 4, null);
      }
   }
}
