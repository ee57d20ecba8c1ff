package app.metadata

import audio.tags.ContentUriHelper

/** What a [MetadataReader] read: raw tags with audio properties, and the embedded picture if one was asked for. */
class MetadataResult(val metadata: ContentUriHelper, val pictureData: ByteArray?)
