// Stand-in for the TagLib JNI tag reader (a native Android library that can't load here): it hands
// the reading of tags, audio properties and the embedded picture to jaudiotagger.
package app.metadata;

import android.os.ParcelFileDescriptor;
import audio.tags.ContentUriHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.TagTextField;
import org.jaudiotagger.tag.images.Artwork;

public final class TagLibMetadataReader implements MetadataReader {
    /** TagLib's property names for jaudiotagger's generic fields. */
    private static final Object[][] PROPERTIES = {
        {"TITLE", FieldKey.TITLE}, {"ARTIST", FieldKey.ARTIST}, {"ALBUMARTIST", FieldKey.ALBUM_ARTIST},
        {"ALBUM", FieldKey.ALBUM}, {"GENRE", FieldKey.GENRE}, {"DATE", FieldKey.YEAR},
        {"TRACKNUMBER", FieldKey.TRACK}, {"TRACKTOTAL", FieldKey.TRACK_TOTAL}, {"DISCNUMBER", FieldKey.DISC_NO},
        {"DISCTOTAL", FieldKey.DISC_TOTAL}, {"COMPOSER", FieldKey.COMPOSER}, {"COMPILATION", FieldKey.IS_COMPILATION},
        {"TITLESORT", FieldKey.TITLE_SORT}, {"ARTISTSORT", FieldKey.ARTIST_SORT},
        {"ALBUMARTISTSORT", FieldKey.ALBUM_ARTIST_SORT}, {"ALBUMSORT", FieldKey.ALBUM_SORT},
    };

    @Override
    public MetadataResult readMetadata(Function0<Integer> fd, boolean wantArtwork) {
        File copy = null;
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.adoptFd(fd.invoke());
             InputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            // jaudiotagger reads files, and tells their format from the name: it is taken from the bytes.
            byte[] head = new byte[12];
            int read = in.readNBytes(head, 0, head.length);
            copy = File.createTempFile("taglib", "." + formatOf(head, read));
            try (java.io.OutputStream out = Files.newOutputStream(copy.toPath())) {
                out.write(head, 0, read);
                in.transferTo(out);
            }
            AudioFile file = AudioFileIO.read(copy);
            Tag tag = file.getTag();
            Map<String, List<String>> tags = new LinkedHashMap<>();
            if (tag != null) {
                for (Object[] property : PROPERTIES) {
                    List<String> values = new ArrayList<>(tag.getAll((FieldKey) property[1]));
                    values.removeIf(String::isEmpty);
                    if (!values.isEmpty()) tags.put((String) property[0], values);
                }
                for (java.util.Iterator<TagField> it = tag.getFields(); it.hasNext(); ) {
                    TagField field = it.next();
                    String id = field.getId().toUpperCase(java.util.Locale.ROOT);
                    if (id.contains("REPLAYGAIN") && field instanceof TagTextField) {
                        tags.computeIfAbsent(id.substring(id.indexOf("REPLAYGAIN")), k -> new ArrayList<>())
                            .add(((TagTextField) field).getContent());
                    }
                }
            }
            AudioHeader header = file.getAudioHeader();
            long lengthMs = Math.round(header.getPreciseTrackLength() * 1000);
            ContentUriHelper metadata = new ContentUriHelper(tags, lengthMs, (int) header.getBitRateAsNumber(),
                header.getSampleRateAsNumber(), channels(header.getChannels()));
            Artwork art = wantArtwork && tag != null ? tag.getFirstArtwork() : null;
            return new MetadataResult(metadata, art != null ? art.getBinaryData() : null);
        } catch (Exception e) {
            throw new IllegalStateException("unreadable audio: " + e, e);
        } finally {
            if (copy != null) copy.delete();
        }
    }

    private static String formatOf(byte[] head, int length) {
        String text = new String(head, 0, length, java.nio.charset.StandardCharsets.ISO_8859_1);
        if (text.startsWith("RIFF") && text.startsWith("WAVE", 8)) return "wav";
        if (text.startsWith("fLaC")) return "flac";
        if (text.startsWith("OggS")) return "ogg";
        if (text.startsWith("FORM")) return "aif";
        if (length >= 8 && text.startsWith("ftyp", 4)) return "m4a";
        return "mp3";
    }

    private static int channels(String text) {
        if (text == null) return 0;
        String digits = text.replaceAll("\\D", "");
        if (!digits.isEmpty()) return Integer.parseInt(digits);
        return text.equalsIgnoreCase("stereo") ? 2 : text.equalsIgnoreCase("mono") ? 1 : 0;
    }
}
