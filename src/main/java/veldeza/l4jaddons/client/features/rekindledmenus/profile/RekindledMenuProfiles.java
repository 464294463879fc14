/*
 * Builds one JsonRekindledMenuProfile for every RekindledMenuVersion constant when the class
 * initialises, so each profile JSON is read once, at that point. active() uses the version set in
 * the config and falls back to TU0 when none is set; enabled() checks whether one is set.
 */
package veldeza.l4jaddons.client.features.rekindledmenus.profile;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.config.RekindledMenuVersion;

import java.util.EnumMap;
import java.util.Map;

/// Registry of the JSON-backed per-version menu profiles.
public final class RekindledMenuProfiles {
	private static final Map<RekindledMenuVersion, RekindledMenuProfile> PROFILES = new EnumMap<>(RekindledMenuVersion.class);

	static {
		for (RekindledMenuVersion version : RekindledMenuVersion.values()) PROFILES.put(version, new JsonRekindledMenuProfile(version));
	}

	private RekindledMenuProfiles() {}

	public static RekindledMenuProfile active() {
		RekindledMenuVersion version = L4JAddonsConfig.legacyUiProfile().rekindledVersion();
		return byVersion(version == null ? RekindledMenuVersion.TU0 : version);
	}

	public static boolean enabled() {
		return L4JAddonsConfig.legacyUiProfile().rekindledVersion() != null;
	}

	public static RekindledMenuProfile byVersion(RekindledMenuVersion version) {
		// The default applies only to a null version, since the map holds every constant;
		// EnumMap.get returns null for a null key rather than throwing.
		return PROFILES.getOrDefault(version, PROFILES.get(RekindledMenuVersion.TU0));
	}
}
