/*
 * Adapts the Apple Music SDK's sign-in flow to the AuthProvider contract. buildIntent turns a
 * developer token and options into a sign-in Intent, parseResult turns the returned Intent into a
 * LoginResult, and createEngine hands playback setup to ServerConfig. It holds no state: each call
 * makes its own AuthenticationManager from the given Context, so buildIntent and parseResult need
 * not share one.
 */
package com.jalvirix.applemusic;

import android.content.Context;
import android.content.Intent;

import com.apple.android.sdk.authentication.AuthIntentBuilder;
import com.apple.android.sdk.authentication.AuthenticationFactory;
import com.apple.android.sdk.authentication.AuthenticationManager;
import com.apple.android.sdk.authentication.TokenError;
import com.apple.android.sdk.authentication.TokenResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * Apple Music implementation of {@link AuthProvider}.
 */
public final class AppleAuthProvider implements AuthProvider {

    /**
     * Single shared instance; AuthProviderRegistry hands this out as the default provider.
     */
    public static final AppleAuthProvider instance = new AppleAuthProvider();

    private static final boolean supported = true;

    private AppleAuthProvider() {
    }

    @Override
    public final boolean isSupported() {
        return supported;
    }

    @Override
    public final Intent buildIntent(Context context, String developerToken, AuthOptions options) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(developerToken, "developerToken");
        Intrinsics.checkNotNullParameter(options, "options");
        AuthenticationManager safeAuthManager = AuthenticationFactory.createAuthenticationManager(context);
        AuthIntentBuilder hideStartScreen = safeAuthManager.createIntentBuilder(developerToken).setHideStartScreen(options.getHideStartScreen());
        String startScreenMessage = options.getStartScreenMessage();
        // The start-screen message is set only when the options carry one; a null leaves the
        // builder's own setting in place.
        Intent build = (startScreenMessage != null ? hideStartScreen.setStartScreenMessage(startScreenMessage) : hideStartScreen).build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        return build;
    }

    @Override
    public final LoginResult parseResult(Context context, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(context, "context");
        // resultCode is not consulted. A null result Intent alone counts as cancellation, and any
        // non-null Intent goes to the SDK to decode.
        if (data == null) {
            return new LoginResult.Failure("USER_CANCELLED");
        }
        TokenResult tokenResult = AuthenticationFactory.createAuthenticationManager(context).handleTokenResult(data);
        if (tokenResult.isError()) {
            AppleMusicErrors appleMusicErrors = AppleMusicErrors.INSTANCE;
            TokenError error = tokenResult.getError();
            // AppleMusicErrors normalizes the SDK error's enum name, or null when the result
            // carries none, into the failure code.
            return new LoginResult.Failure(appleMusicErrors.normalizeErrorCode(error != null ? error.name() : null));
        }
        String musicUserToken = tokenResult.getMusicUserToken();
        // A missing or blank user token is a failure even when the SDK reports no error.
        if (musicUserToken == null || StringsKt.isBlank(musicUserToken)) {
            return new LoginResult.Failure("TOKEN_FETCH_ERROR");
        }
        String appleMusicStorefrontId = tokenResult.getAppleMusicStorefront();
        // A blank storefront becomes null, so callers see a single absent value; e.g. "  " yields
        // Token(token, null).
        return new LoginResult.Token(musicUserToken, (appleMusicStorefrontId == null || StringsKt.isBlank(appleMusicStorefrontId)) ? null : appleMusicStorefrontId);
    }

    @Override
    public final PlaybackController createEngine(Context context, TokenSource tokens) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tokens, "tokens");
        return ServerConfig.Companion.create(context, tokens);
    }
}
