package app.media.scan

import com.jalvirix.librarydb.db.VolumeEntity

/** Reconciles the stored volumes with the device's current ones: which went away and which came back. */
object VolumeTracker {
  class Reconciliation(val volumes: List<VolumeEntity>, val hidden: List<String>, val revived: List<String>)

  /** A stored volume no longer mounted is hidden; one mounted again after that is revived. */
  fun reconcile(known: List<VolumeEntity>, current: List<VolumeInfo>, now: Long): Reconciliation {
    val mounted = current.filter { it.isMounted }.associateBy { it.id }
    val volumes = ArrayList<VolumeEntity>()
    val hidden = ArrayList<String>()
    val revived = ArrayList<String>()
    for (volume in known) {
      val live = mounted[volume.id]
      if (live == null) {
        if (volume.state == "mounted") hidden.add(volume.id)
        volumes.add(volume.copy(state = "unavailable"))
      } else {
        if (volume.state != "mounted") revived.add(volume.id)
        volumes.add(volume.copy(label = live.label ?: volume.label, removable = live.isRemovable, state = "mounted", lastSeenAt = now))
      }
    }
    val knownIds = known.map { it.id }.toSet()
    for (live in mounted.values) {
      if (live.id !in knownIds) volumes.add(VolumeEntity(live.id, live.label, live.isRemovable, "mounted", now))
    }
    return Reconciliation(volumes, hidden, revived)
  }
}
