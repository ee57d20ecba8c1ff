package com.jalvirix.plexauth;

import t8.Intrinsics;

/**
 * Immutable holder for one server's machine identifier.
 */
public final class PlexMachineIdentity {
	private final String machineIdentifier;

	public PlexMachineIdentity(String machineIdentifier) {
		Intrinsics.h(machineIdentifier, "machineIdentifier");
		this.machineIdentifier = machineIdentifier;
	}

	public final String getMachineIdentifier() {
		return this.machineIdentifier;
	}
}
