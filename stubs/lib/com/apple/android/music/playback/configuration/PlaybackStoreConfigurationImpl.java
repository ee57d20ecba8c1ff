package com.apple.android.music.playback.configuration;

import android.content.Context;

import com.apple.android.music.playback.HlsKeyConfiguration;
import com.apple.android.music.playback.PlaybackConfigurationState;
import com.apple.android.music.playback.PlaybackStoreConfiguration;
import com.apple.android.sdk.authentication.TokenProvider;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the store settings the player works under: storefront, tokens, the FairPlay key server and
 * certificate URLs, and the flags the licence checks clear (playbackAllowed, keyRequestsAllowed).
 * The key URLs stay empty until a store bag sets them; this stand-in fetches no bag.
 */
public final class PlaybackStoreConfigurationImpl implements PlaybackStoreConfiguration {
    public static volatile PlaybackStoreConfigurationImpl instance;
    public static final Companion Companion = new Companion();

    public final Context context;
    public final UrlStore urlStore = new UrlStore();
    /** The key URLs under the name the asset requester writes them by. */
    public final UrlStore keyConfig = urlStore;
    public volatile String storefront;
    public volatile TokenProvider tokenProvider;
    public volatile boolean sessionFlag;
    public volatile boolean playbackAllowed = true;
    public volatile boolean keyRequestsAllowed = true;
    public volatile boolean forceLocal;
    public volatile boolean userInitiated;

    private PlaybackStoreConfigurationImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PlaybackConfigurationState createState(Context context, Object preferences) {
        return new PlaybackConfigurationState(context, preferences);
    }

    public HlsKeyConfiguration getKeyConfiguration() {
        return new HlsKeyConfiguration(urlStore.keyServerUrl, urlStore.keyCertUrl, 0);
    }

    public HlsKeyConfiguration getKeyUrls() {
        return getKeyConfiguration();
    }

    public boolean isUserInitiated() {
        return userInitiated;
    }

    public void notifyTokenChanged(Context context, TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
        this.storefront = tokenProvider.getAppleMusicStoreFrontId();
    }

    public void notifySubscriptionChanged() {
        sessionFlag = false;
    }

    public static final class UrlStore {
        public volatile String keyServerUrl = "";
        public volatile String keyCertUrl = "";

        public void setKeyServerUrl(String url) {
            keyServerUrl = url;
        }

        public void setKeyCertUrl(String url) {
            keyCertUrl = url;
        }
    }

    public static final class Companion {
        public PlaybackStoreConfigurationImpl getInstance(Context context, Object preferences) {
            return setup(context, null);
        }

        public synchronized PlaybackStoreConfigurationImpl setup(Context context, TokenProvider tokenProvider) {
            if (instance == null) {
                instance = new PlaybackStoreConfigurationImpl(context);
            }
            if (tokenProvider != null) {
                instance.notifyTokenChanged(context, tokenProvider);
            }
            return instance;
        }
    }
}
