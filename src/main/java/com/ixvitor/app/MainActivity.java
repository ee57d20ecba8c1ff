/*
 * Capacitor bridge activity that receives shared or opened content: plain-text shares go to
 * FolderSyncPlugin, and audio URIs from SEND, SEND_MULTIPLE or VIEW intents are filtered against
 * the app's own data directories before being queued in PendingUriQueue. Intents arrive through
 * onCreate and onNewIntent, and both pass them to handleIncomingIntent. That method remembers the
 * last Intent object it handled, so the same object is never processed twice.
 */
package com.ixvitor.app;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import app.library.PendingUriQueue;
import app.library.ProtectedUriFilter;

import com.jalvirix.foldersync.FolderSyncPlugin;
import com.getcapacitor.BridgeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BridgeActivity {

    private static final String LOG_TAG = "NPodShare";
    /**
     * Compared by reference, so a new Intent with identical contents is still handled.
     */
    private Intent lastIntent = null;

    /**
     * Adds the path and, when it differs, its canonical form, so a symlinked location and its
     * resolved target both end up in the list; null or empty input adds nothing, and a
     * canonicalization failure keeps just the raw path.
     */
    private static void addPathAndCanonical(List<String> list, String path) {
        if (path == null || path.isEmpty()) return;
        list.add(path);
        try {
            String canon = new File(path).getCanonicalPath();
            if (!canon.equals(path)) list.add(canon);
        } catch (Exception ignored) { }
    }

    /**
     * Resolver handed to the filter: canonicalizes the URI's path component, which for a content
     * URI is the provider path rather than a file, and returns null when the path is missing or
     * resolution throws.
     */
    private String uriToCanonicalPath(String uriString) {
        try {
            Uri parsed = Uri.parse(uriString);
            String p = parsed.getPath();
            if (p == null || p.isEmpty()) return null;
            return new File(p).getCanonicalPath();
        } catch (Exception e) {
            return null;
        }
    }

    private void deliverAudio(List<Uri> uris) {
        if (uris == null || uris.isEmpty()) return;
        // Null URIs are dropped here, so the logged total counts only the non-null ones.
        List<String> uriStrings = new ArrayList<>(uris.size());
        for (Uri u : uris) {
            if (u != null) uriStrings.add(u.toString());
        }
        List<String> accepted = ProtectedUriFilter.INSTANCE.filterUris(
            uriStrings,
            this::uriToCanonicalPath,
            getPackageName(),
            collectAppDataPaths()
        );
        Log.d(LOG_TAG, "deliverAudio: " + accepted.size() +
            "/" + uriStrings.size() + " uri(s) accepted, no copy");
        // An empty accepted list is never enqueued.
        if (!accepted.isEmpty()) PendingUriQueue.enqueue(accepted);
    }

    private void handleIncomingIntent(Intent intent) {
        // onCreate and onNewIntent can both see the same Intent object; this reference check turns
        // the second call into a no-op.
        if (intent == null || intent == lastIntent) return;
        lastIntent = intent;
        String action = intent.getAction();
        String type = intent.getType();
        Uri data = intent.getData();
        Log.d(LOG_TAG, "handleIncomingIntent: action=" + action +
            " type=" + type + " data=" + data);
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("text/")) {
                handleSharedText(intent);
                return;
            }
            if (type.startsWith("audio/")) {
                deliverAudio(extractStreamUris(intent, false));
                return;
            }
            // SEND intents of any other type are ignored.
            return;
        }
        if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null && type.startsWith("audio/")) {
            deliverAudio(extractStreamUris(intent, true));
            return;
        }
        // VIEW is accepted when the MIME type is audio or the last path segment ends in a known
        // audio extension.
        if (Intent.ACTION_VIEW.equals(action) && data != null && isAudioIntent(intent, data)) {
            List<Uri> list = new ArrayList<>();
            list.add(data);
            deliverAudio(list);
        }
    }

    private void handleSharedText(Intent intent) {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (text == null) return;
        FolderSyncPlugin.deliverPendingShare(this, text);
    }

    private boolean isAudioIntent(Intent intent, Uri data) {
        String type = intent.getType();
        if (type != null && type.startsWith("audio/")) return true;
        String path = data.getLastPathSegment();
        if (path == null) return false;
        // Locale.ROOT keeps lowercasing independent of the device locale; for example "Song.MP3"
        // becomes "song.mp3" and matches.
        String lower = path.toLowerCase(Locale.ROOT);
        return lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".aac")
            || lower.endsWith(".flac") || lower.endsWith(".wav") || lower.endsWith(".ogg")
            || lower.endsWith(".opus") || lower.endsWith(".weba") || lower.endsWith(".webm");
    }

    /**
     * Raw and canonical forms are both collected because the same storage can be reached through
     * different paths; the last three are fixed user-0 forms added without canonicalizing, so the
     * list may hold duplicates.
     */
    private List<String> collectAppDataPaths() {
        List<String> paths = new ArrayList<>();
        String pkg = getPackageName();
        addPathAndCanonical(paths, getApplicationInfo().dataDir);
        addPathAndCanonical(paths, getDataDir().getPath());
        addPathAndCanonical(paths, getFilesDir().getParent());
        addPathAndCanonical(paths, getApplicationInfo().deviceProtectedDataDir);
        paths.add("/data/data/" + pkg);
        paths.add("/data/user/0/" + pkg);
        paths.add("/data/user_de/0/" + pkg);
        return paths;
    }

    /**
     * Reads EXTRA_STREAM first, accepting a List only when multiple is true, and falls back to
     * ClipData only if nothing was found; both sources stop at 50 URIs, and an unparcelling error
     * in either one is logged and treated as empty.
     */
    private List<Uri> extractStreamUris(Intent intent, boolean multiple) {
        List<Uri> uris = new ArrayList<>();
        try {
            BaseBundle extras = intent.getExtras();
            Object stream = extras != null
                    ? extras.get(Intent.EXTRA_STREAM) : null;
            if (stream instanceof Uri) {
                uris.add((Uri) stream);
            } else if (multiple && stream instanceof List) {
                for (Object o : (List<?>) stream) {
                    if (o instanceof Uri) uris.add((Uri) o);
                    if (uris.size() >= 50) break;
                }
            }
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "streamUris: unreadable EXTRA_STREAM", e);
        }
        if (uris.isEmpty()) {
            try {
                ClipData clip = intent.getClipData();
                if (clip != null) {
                    // This fallback ignores multiple, so a single SEND can still yield up to 50
                    // URIs here.
                    for (int i = 0; i < clip.getItemCount() && uris.size() < 50; i++) {
                        ClipData.Item item = clip.getItemAt(i);
                        Uri u = item.getUri();
                        if (u != null) uris.add(u);
                    }
                }
            } catch (RuntimeException e) {
                Log.w(LOG_TAG, "streamUris: unreadable ClipData", e);
            }
        }
        return uris;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Handling is skipped when the activity is recreated with saved state or relaunched from
        // recents, since getIntent would return the original share again.
        boolean historyLaunch = intent != null
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        if (savedInstanceState == null && !historyLaunch) {
            handleIncomingIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this new intent.
        setIntent(intent);
        handleIncomingIntent(intent);
    }
}
