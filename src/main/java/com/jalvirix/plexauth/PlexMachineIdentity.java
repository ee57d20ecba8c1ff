/*
 * Immutable holder for one machine identifier string, rejected at construction if null, exposed
 * only through its getter.
 */
package com.jalvirix.plexauth;

import kotlin.jvm.internal.Intrinsics;

public final class PlexMachineIdentity {
	private final String machineIdentifier;

	public PlexMachineIdentity(String machineIdentifier) {
		Intrinsics.checkNotNullParameter(machineIdentifier, "machineIdentifier");
		this.machineIdentifier = machineIdentifier;
	}

	public final String getMachineIdentifier() {
		return this.machineIdentifier;
	}
}
