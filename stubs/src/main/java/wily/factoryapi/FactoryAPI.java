// Stand-in for Factory API: where config files live (./config, or the system property factoryapi.configDir).
package wily.factoryapi;

import java.nio.file.Path;

import net.minecraft.resources.Identifier;

public final class FactoryAPI {
    private FactoryAPI() {
    }

    public static Identifier createLocation(String namespace, String path) {
        return Identifier.fromNamespaceAndPath(namespace, path);
    }

    public static Path getConfigDirectory() {
        return Path.of(System.getProperty("factoryapi.configDir", "config"));
    }
}
