package audio.tags

/** Raw tags and audio properties of one file, as the tag reader gives them to [AudioTagReader.parseRaw]. */
data class ContentUriHelper(
  val tags: Map<String, List<String>>,
  val duration: Long,
  val bitrate: Int,
  val sampleRate: Int,
  val channels: Int,
)
