/*
 * Zero-argument function returning the storefront id of the TokenSource it wraps; create passes it
 * to the engine, and updateTokens reads it at every token refresh.
 */
package com.jalvirix.applemusic;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** Function reference to [TokenSource#appleMusicStorefrontId]. */
final class StorefrontIdAdapter extends FunctionReferenceImpl implements Function0 {
    StorefrontIdAdapter(Object tokenSource) {
        super(0, tokenSource, TokenSource.class, "appleMusicStorefrontId", "appleMusicStorefrontId()Ljava/lang/String;", 0);
    }

    @Override
    public final String invoke() {
        return ((TokenSource) this.receiver).getStorefront();
    }
}
