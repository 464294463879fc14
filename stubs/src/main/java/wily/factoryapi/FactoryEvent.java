// Stand-in for Factory API's events: payload type registration.
package wily.factoryapi;

import java.util.function.Consumer;

import wily.factoryapi.base.network.CommonNetwork;

public final class FactoryEvent {
    private FactoryEvent() {
    }

    public static void registerPayload(Consumer<PayloadRegistry> registration) {
        registration.accept(CommonNetwork::register);
    }

    @FunctionalInterface
    public interface PayloadRegistry {
        /** clientToServer: true for a payload a client sends, false for one the server sends. */
        void register(boolean clientToServer, CommonNetwork.Identifier<?> id);
    }
}
