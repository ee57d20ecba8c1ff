/*
 * Keeps one process-wide PlaybackController in static volatile fields, together with a SHA-256
 * hash of the tokens it was built from. getOrCreateEngine reads a TokenSource on the main thread
 * and, in order, returns the cached engine, updates its tokens in place, keeps it while it is
 * playing, or clears it and builds a new one through the current AuthProvider. invalidate marks
 * the cache stale through forceRebuild. clear detaches the engine under a class lock and releases
 * it on the main thread after the listeners have seen it.
 */
package com.jalvirix.applemusic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.text.Charsets;

import kotlin.collections.ArraysKt;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared engine lifecycle for a host app.
 *
 * `getOrCreateEngine()` caches one [PlaybackController] and rebuilds it when the
 * tokens change while idle; `createController()` binds a player to an engine.
 * Engine creation and access are main-thread confined; [clear] may be called
 * from any thread (hops to main internally).
 */
public final class AppleMusicRuntime {

    public static final AppleMusicRuntime INSTANCE = new AppleMusicRuntime();

    /**
     * Cached engine; null before the first build and after clear.
     */
    private static volatile PlaybackController runtimeEngine;

    /**
     * Hash from computeTokenHash of the tokens the cached engine holds; compared on each re-read
     * to detect changed tokens.
     */
    private static volatile String tokenHash;

    private static volatile boolean forceRebuild;

    /**
     * Callbacks that receive the engine about to be released. Copy-on-write, so releaseEngine
     * iterates a snapshot while other threads add or remove.
     */
    private static final CopyOnWriteArraySet<Function1> listeners = new CopyOnWriteArraySet();

    private static volatile AuthProvider providerOverride;

    private AppleMusicRuntime() {
    }

    public final AuthProvider getProvider() {
        AuthProvider injected = this.providerOverride;
        // An injected provider wins; otherwise the registry's default is used.
        return injected == null ? AuthProviderRegistry.instance.getProvider() : injected;
    }

    public final boolean hasEngine() {
        return this.runtimeEngine != null;
    }

    /**
     * Drops cached vault reads and makes the next [getOrCreateEngine] call
     * re-read the tokens instead of returning the cached engine directly.
     */
    public final void invalidate() {
        TokenVault.Companion.invalidateAll();
        this.forceRebuild = true;
    }

    /** Releases the cached engine on the main thread, notifying listeners first; safe on any thread. */
    public final void clear() {
        TokenVault.Companion.invalidateAll();
        final PlaybackController old = this.runtimeEngine;
        if (old == null) {
            return;
        }
        synchronized (AppleMusicRuntime.class) {
            // A concurrent clear() that took this engine first releases it alone.
            if (this.runtimeEngine != old) {
                return;
            }
            this.runtimeEngine = null;
            this.tokenHash = null;
        }
        // The release runs outside the lock, so listeners and release() never hold it.
        Runnable release = () -> releaseEngine(old);
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the release happens synchronously, so the engine is gone when clear
        // returns; from any other thread it is posted and runs later.
        if (Intrinsics.areEqual(Looper.myLooper(), mainLooper)) {
            release.run();
            return;
        }
        new Handler(mainLooper).post(release);
    }

    public final AppleMusicPlayer createController(PlaybackController engine, Looper looper) {
        Intrinsics.checkNotNullParameter(engine, "engine");
        Intrinsics.checkNotNullParameter(looper, "looper");
        return new AppleMusicPlayer(looper, engine, null, IdWindows.instance.isEnabled(), false, 0L, null, 100, null);
    }

    /**
     * Listeners are invoked on the main thread just before an engine is
     * released. Add/remove are safe from any thread.
     */
    public final void addListener(Function1 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.add(listener);
    }

    public final void removeListener(Function1 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.remove(listener);
    }

    /**
     * Formats one digest byte as two lowercase hex digits; a negative byte appears in unsigned
     * form, e.g. -1 gives "ff".
     */
    private static final CharSequence toHex(byte it) {
        String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(it)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    /** Notifies the listeners, then releases the engine; failures are ignored. */
    private static final void releaseEngine(PlaybackController old) {
        // Each listener's exceptions are swallowed, so one failing listener cannot stop the others
        // or the release.
        Iterator iterator = listeners.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Function1 listener = (Function1) iterator.next();
            try {
                listener.invoke(old);
            } catch (Throwable th) {
            }
        }
        try {
            old.release();
        } catch (Throwable th2) {
        }
    }

    /** True while the engine is preparing, playing or buffering; false when its state can't be read. */
    private final boolean isActive(PlaybackController engine) {
        EngineSnapshot playbackState;
        try {
            playbackState = engine.getPlaybackState();
        } catch (Throwable th) {
            // A state read that throws counts as inactive, which lets getOrCreateEngine replace
            // the engine.
            return false;
        }
        return playbackState.isPreparing() || playbackState.getPlayback() == PlaybackState.PLAYING || playbackState.getPlayback() == PlaybackState.BUFFERING;
    }

    public static /* synthetic */ PlaybackController getOrCreateEngineDefault(AppleMusicRuntime appleMusicRuntime, Context context, TokenSource tokenSource, int i, Object obj) throws IOException, NoSuchAlgorithmException {
        // Bit 2 of the mask marks tokenSource as omitted; a TokenVault over the context is read
        // instead.
        if ((i & 2) != 0) {
            tokenSource = new TokenVault(context);
        }
        return appleMusicRuntime.getOrCreateEngine(context, tokenSource);
    }

    /**
     * Returns the cached engine when the tokens are unchanged or can be updated
     * in place, otherwise creates a new one. Returns null when unsupported or no
     * tokens are stored. Must run on the main thread.
     */
    public final PlaybackController getOrCreateEngine(Context context, TokenSource tokens) throws IOException, NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tokens, "tokens");
        // Checked before anything else, so even a call that would return the cached engine throws
        // off the main thread.
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            throw new IllegalStateException("AppleMusicRuntime.engine() must run on the main thread");
        }
        if (!getProvider().isSupported()) {
            return null;
        }
        PlaybackController playbackController = this.runtimeEngine;
        // Fast path: with an engine cached and no invalidate since, the tokens are not read at
        // all.
        if (playbackController != null && !this.forceRebuild) {
            return playbackController;
        }
        TokenState read = tokens.read();
        // Busy means the vault can't be read right now, not that it is empty. The current engine
        // is kept, and with no engine to return, VaultBusyException is thrown.
        if (Intrinsics.areEqual(read, TokenState.Busy.instance)) {
            Log.w("AppleMusicRuntime", "vault busy: keeping the engine");
            if (playbackController == null) {
                throw new VaultBusyException();
            }
            return playbackController;
        }
        if (Intrinsics.areEqual(read, TokenState.Absent.instance)) {
            // No stored tokens: the flag is cleared and any engine is dropped, so no engine
            // outlives the removed tokens.
            this.forceRebuild = false;
            clear();
            return null;
        }
        if (!(read instanceof TokenState.Present)) {
            throw new NoWhenBranchMatchedException();
        }
        TokenState.Present present = (TokenState.Present) read;
        String computeTokenHash = computeTokenHash(present.getDeveloperToken(), present.getUserToken());
        // Same hash as the cached engine, so there is nothing to rebuild. A persistent read leaves
        // forceRebuild set, so later calls keep re-reading instead of taking the fast path.
        if (playbackController != null && Intrinsics.areEqual(computeTokenHash, this.tokenHash)) {
            if (!present.isPersistent()) {
                this.forceRebuild = false;
            }
            return playbackController;
        }
        // Changed tokens are first offered to the engine. If it accepts them, the engine is kept
        // and only the stored hash moves on.
        if (playbackController != null && playbackController.updateTokens(present.getDeveloperToken(), present.getUserToken())) {
            this.tokenHash = computeTokenHash;
            if (!present.isPersistent()) {
                this.forceRebuild = false;
            }
            return playbackController;
        } else if (playbackController != null && isActive(playbackController)) {
            Log.d("AppleMusicRuntime", "tokens changed while playing: engine recreated later");
            return playbackController;
        } else {
            // Rebuild path. Because this runs on the main thread, clear() releases the old engine
            // synchronously before the new one is made.
            this.forceRebuild = false;
            if (playbackController != null) {
                clear();
            }
            AuthProvider provider = getProvider();
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // The new engine gets the application context and a FixedTokens snapshot of this read
            // plus the source's current storefront, rather than the TokenSource itself.
            PlaybackController createEngine = provider.createEngine(applicationContext, new FixedTokens(present.getDeveloperToken(), present.getUserToken(), tokens.getStorefront()));
            this.runtimeEngine = createEngine;
            this.tokenHash = computeTokenHash;
            return createEngine;
        }
    }

    /**
     * Hashes both tokens with a zero byte between them so the split point matters: ("ab","c") and
     * ("a","bc") give different digests. The result is the 32-byte SHA-256 written as 64 lowercase
     * hex characters.
     */
    public final String computeTokenHash(String developerToken, String userToken) throws IOException, NoSuchAlgorithmException {
        Intrinsics.checkNotNullParameter(developerToken, "developerToken");
        Intrinsics.checkNotNullParameter(userToken, "userToken");
        MessageDigest instance2 = MessageDigest.getInstance("SHA-256");
        byte[] bytes = developerToken.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        instance2.update(bytes);
        instance2.update((byte) 0);
        byte[] bytes2 = userToken.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
        instance2.update(bytes2);
        byte[] digest = instance2.digest();
        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
        // A limit of -1 means no truncation, so the "..." marker never appears.
        return ArraysKt.joinToString(digest, "", "", "", -1, "...", (kotlin.jvm.functions.Function1<Byte, CharSequence>) obj -> toHex(obj));
    }
}
