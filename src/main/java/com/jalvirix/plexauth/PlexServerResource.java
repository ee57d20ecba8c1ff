/*
 * Immutable value describing one Plex server: its machine identifier, display name, ownership flag
 * and list of PlexConnection entries. getId derives a key by prefixing the identifier with
 * "plex:", and toJson writes the fields plus each connection's own JSON into a
 * connectionCandidates array. Equality and hashing cover all four fields, the connection list
 * included.
 */
package com.jalvirix.plexauth;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlexServerResource {
	private final List connections;
	private final String machineIdentifier;
	private final boolean owned;
	private final String serverName;

	public PlexServerResource(String machineIdentifier, String serverName, boolean owned, List connections) {
		Intrinsics.checkNotNullParameter(machineIdentifier, "machineIdentifier");
		Intrinsics.checkNotNullParameter(serverName, "serverName");
		Intrinsics.checkNotNullParameter(connections, "connections");
		this.machineIdentifier = machineIdentifier;
		this.serverName = serverName;
		this.owned = owned;
		this.connections = connections;
	}

	public final List<PlexConnection> getConnections() {
		return this.connections;
	}

	public final String getId() {
		// For machineIdentifier "abc" the ID is "plex:abc"; it is built on each call rather than
		// stored.
		return "plex:" + this.machineIdentifier;
	}

	public final String getMachineIdentifier() {
		return this.machineIdentifier;
	}

	public final String getServerName() {
		return this.serverName;
	}

	public final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject().put("id", getId()).put("machineIdentifier", this.machineIdentifier).put("serverName", this.serverName).put("owned", this.owned);
		List list = this.connections;
		// The capacity comes from the list's size because a Collection is passed; the 10 applies
		// only to iterables that are not collections.
		ArrayList candidates = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
		Iterator it = list.iterator();
		while (it.hasNext()) {
			// Each element must be a PlexConnection, or this cast throws ClassCastException.
			candidates.add(((PlexConnection) it.next()).toJson());
		}
		JSONObject result = json.put("connectionCandidates", new JSONArray((Collection) candidates));
		Intrinsics.checkNotNullExpressionValue(result, "put(...)");
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PlexServerResource)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.machineIdentifier, ((PlexServerResource) other).machineIdentifier)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.serverName, ((PlexServerResource) other).serverName)) {
			return false;
		}
		if (this.owned != ((PlexServerResource) other).owned) {
			return false;
		}
		// Lists compare element by element, so the order of connections affects equality.
		if (!Intrinsics.areEqual(this.connections, ((PlexServerResource) other).connections)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same four fields as equals with multiplier 31, so equal resources hash
		// alike; Boolean.hashCode gives 1231 for true and 1237 for false.
		int machineHash = this.machineIdentifier.hashCode();
		int serverHash = this.serverName.hashCode();
		int ownedHash = Boolean.hashCode(this.owned);
		return (((((machineHash * 31) + serverHash) * 31) + ownedHash) * 31) + this.connections.hashCode();
	}

	@Override
	public String toString() {
		return "PlexServerResource(machineIdentifier=" + this.machineIdentifier + ", serverName=" + this.serverName + ", owned=" + this.owned + ", connections=" + this.connections + ")";
	}
}
