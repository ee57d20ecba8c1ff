/*
 * Turns a track's stored provider data and a ready server's config into Plex URLs and tokens for
 * the sync layer. The artwork and stream paths share two steps: resolveBaseUrl picks the remote or
 * local base address, and parseProviderExtra reads the track's JSON extras, with the result joined
 * to the server secret by PlexUrlBuilder. Token lookup goes through a PlexTokenStore obtained from
 * the injected factory for the application context. isPlayable just checks that config carries
 * both a base URL and a machine identifier.
 */
package com.jalvirix.plexauth;

import android.content.Context;

import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.serversync.Cancellable;
import com.jalvirix.serversync.ReadyServer;
import com.jalvirix.serversync.TrackUrlResolver;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlexMediaUrlResolver implements TrackUrlResolver {
	/**
	 * Factory invoked with the application context on every token lookup; the store it returns is
	 * not kept by this class.
	 */
	private final Function1<Context, PlexTokenStore> secrets;

	public PlexMediaUrlResolver(Function1<Context, PlexTokenStore> secrets) {
		Intrinsics.checkNotNullParameter(secrets, "secrets");
		this.secrets = secrets;
	}

	/**
	 * Prefers remoteBaseUrl only when it is non-empty, absolute and the network handle is not
	 * cancelled. Every other case, including isCancelled throwing, falls back to baseUrl; for
	 * example an empty remoteBaseUrl returns baseUrl straight away without consulting net.
	 */
	private final String resolveBaseUrl(ReadyServer s, Cancellable net) {
		String configString = s.getConfigString("remoteBaseUrl");
		if (configString.length() == 0 || !UrlUtils.INSTANCE.isAbsoluteUrl(configString)) {
			return s.getConfigString("baseUrl");
		}
		try {
			if (net.isCancelled()) {
				return s.getConfigString("baseUrl");
			}
		} catch (Exception ignored) {
			return s.getConfigString("baseUrl");
		}
		return configString;
	}

	/**
	 * Never returns null: a missing providerExtra or one that fails to parse yields an empty
	 * object, so the optString calls on the result fall back to their defaults.
	 */
	private final JSONObject parseProviderExtra(TrackEntity t) {
		String providerExtra = t.getProviderExtra();
		if (providerExtra != null) {
			JSONObject extra;
			try {
				extra = new JSONObject(providerExtra);
			} catch (Throwable th) {
				extra = null;
			}
			if (extra != null) {
				return extra;
			}
		}
		return new JSONObject();
	}

	@Override // com.jalvirix.serversync.TrackUrlResolver
	public String buildArtworkUrl(TrackEntity t, ReadyServer r, Cancellable net) throws UnsupportedEncodingException {
		Intrinsics.checkNotNullParameter(t, "t");
		Intrinsics.checkNotNullParameter(r, "r");
		Intrinsics.checkNotNullParameter(net, "net");
		// A track without plexThumbKey gives an empty path, which is still passed on to
		// buildTokenUrl.
		return PlexUrlBuilder.INSTANCE.buildTokenUrl(resolveBaseUrl(r, net), parseProviderExtra(t).optString("plexThumbKey", ""), r.getSecret());
	}

	@Override // com.jalvirix.serversync.TrackUrlResolver
	public String buildDownloadUrl(TrackEntity t, ReadyServer r) {
		Intrinsics.checkNotNullParameter(t, "t");
		Intrinsics.checkNotNullParameter(r, "r");
		String thumbKey = parseProviderExtra(t).optString("plexThumbKey", "");
		Intrinsics.checkNotNull(thumbKey);
		if (thumbKey.length() <= 0) {
			thumbKey = null;
		}
		return thumbKey;
	}

	@Override // com.jalvirix.serversync.TrackUrlResolver
	public String buildLibraryUrl(Context ctx, JSONObject config) {
		Intrinsics.checkNotNullParameter(ctx, "ctx");
		Intrinsics.checkNotNullParameter(config, "config");
		// Any exception, whether from the factory or the store, is swallowed and reported as null,
		// the same result as having no token at all.
		try {
			Function1<Context, PlexTokenStore> secretsProvider = this.secrets;
			Context applicationContext = ctx.getApplicationContext();
			Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
			PlexTokenStore plexTokenStore = secretsProvider.invoke(applicationContext);
			String machineIdentifier = config.optString("machineIdentifier", "");
			Intrinsics.checkNotNullExpressionValue(machineIdentifier, "optString(...)");
			// A non-empty per-server token wins; a null or empty one falls through to the
			// store-wide default, and an empty default also ends in null. When config lacks
			// machineIdentifier, the lookup is made with an empty string.
			String tokenFor = plexTokenStore.getTokenFor(machineIdentifier);
			if (tokenFor != null) {
				String token = tokenFor.length() > 0 ? tokenFor : null;
				if (token != null) {
					return token;
				}
			}
			String defaultToken = plexTokenStore.getDefaultToken();
			if (defaultToken != null && defaultToken.length() > 0) {
				return defaultToken;
			}
			return null;
		} catch (Exception ignored) {
			return null;
		}
	}

	@Override // com.jalvirix.serversync.TrackUrlResolver
	public String buildStreamUrl(TrackEntity t, ReadyServer r, Cancellable net) throws UnsupportedEncodingException {
		Intrinsics.checkNotNullParameter(t, "t");
		Intrinsics.checkNotNullParameter(r, "r");
		Intrinsics.checkNotNullParameter(net, "net");
		// Same flow as buildArtworkUrl, but addresses the media part key instead of the thumb key.
		return PlexUrlBuilder.INSTANCE.buildTokenUrl(resolveBaseUrl(r, net), parseProviderExtra(t).optString("plexPartKey", ""), r.getSecret());
	}

	@Override // com.jalvirix.serversync.TrackUrlResolver
	public boolean isPlayable(JSONObject config) {
		Intrinsics.checkNotNullParameter(config, "config");
		// Both fields must be non-empty; a missing key counts as empty because optString defaults
		// to "".
		String baseUrl = config.optString("baseUrl", "");
		Intrinsics.checkNotNullExpressionValue(baseUrl, "optString(...)");
		if (baseUrl.length() > 0) {
			String machineIdentifier = config.optString("machineIdentifier", "");
			Intrinsics.checkNotNullExpressionValue(machineIdentifier, "optString(...)");
			if (machineIdentifier.length() > 0) {
				return true;
			}
		}
		return false;
	}
}
