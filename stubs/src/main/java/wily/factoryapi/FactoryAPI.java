// Stand-in for Factory API: where config files live (./config, or the system property factoryapi.configDir).
package wily.factoryapi;

import java.nio.file.Path;

public final class FactoryAPI {
    private FactoryAPI() {
    }

    public static Path getConfigDirectory() {
        return Path.of(System.getProperty("factoryapi.configDir", "config"));
    }
}
