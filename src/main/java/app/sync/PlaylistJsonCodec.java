/*
 * Converts a Playlist to and from a JSON object with "name" and "remoteTrackIds" keys. The
 * playlist id is not stored in the JSON, so parse takes it as a separate argument and serialize
 * drops it. JSON errors, such as a missing key, are rethrown unchecked through sneakyThrow.
 */
package app.sync;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/** JSON form of a {@link Playlist}. */
public final class PlaylistJsonCodec {
    public static final PlaylistJsonCodec INSTANCE = new PlaylistJsonCodec();

    private PlaylistJsonCodec() {
    }

    /**
     * For example, parse("p1", "{\"name\":\"Mix\",\"remoteTrackIds\":[\"a\",\"b\"]}") returns a
     * Playlist with id p1, name Mix and ids a, b in array order. Both keys are required.
     */
    public final Playlist parse(String id, String payload) {
        try {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(payload, "payload");
            JSONObject json = new JSONObject(payload);
            JSONArray ids = json.getJSONArray("remoteTrackIds");
            String name = json.getString("name");
            Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
            int length = ids.length();
            // Pre-sized to the array length, and ids are copied in array order.
            ArrayList<String> remoteTrackIds = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                remoteTrackIds.add(ids.getString(i));
            }
            return new Playlist(id, name, remoteTrackIds);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final String serialize(Playlist playlist) {
        try {
            Intrinsics.checkNotNullParameter(playlist, "p");
            JSONObject json = new JSONObject();
            json.put("name", playlist.getName());
            // The id list is wrapped as a JSON array, so element order is kept.
            json.put("remoteTrackIds", new JSONArray((Collection) playlist.getRemoteTrackIds()));
            String text = json.toString();
            Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            return text;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows checked JSON errors without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
