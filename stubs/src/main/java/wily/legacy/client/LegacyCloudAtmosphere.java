// Stand-in for Legacy4J: whether its legacy cloud height and texture are used (on by default).
package wily.legacy.client;

public final class LegacyCloudAtmosphere {
    private LegacyCloudAtmosphere() {
    }

    public static boolean areLegacyCloudHeightAndTextureEnabled() {
        return true;
    }
}
