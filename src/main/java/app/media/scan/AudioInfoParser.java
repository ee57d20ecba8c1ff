/*
 * Contract for building an AudioInfo from a file's extension, MIME type and name.
 */
package app.media.scan;

public interface AudioInfoParser {
    AudioInfo parse(String ext, String mime, String name);
}
