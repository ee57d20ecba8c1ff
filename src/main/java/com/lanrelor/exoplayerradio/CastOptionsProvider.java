package com.lanrelor.exoplayerradio;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

/**
 * Supplies the {@link CastOptions} the Google Cast framework reads when this app acts as a
 * Cast sender. No additional session providers are registered.
 */
public final class CastOptionsProvider implements OptionsProvider {
    /**
     * Read by the Cast framework to configure this app as a sender.
     */
    @Override
    public CastOptions getCastOptions(Context context) {
        // The reconnection service is enabled so the framework can try to resume a Cast session
        // after it drops.
        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setEnableReconnectionService(true)
                .build();
    }

    /**
     * Null here means no extra session providers are registered.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
