/*
 * Registers and sends an empty packet that tells a player their action near spawn was blocked. The
 * server calls warn, and the payload carries no data, so a single shared instance is reused. When
 * the packet arrives, the client passes LavaSpawnProtectionClientHooks.showWarning to its
 * executor, so the registered handler runs on that thread rather than the network thread.
 */
package veldeza.l4jaddons.features.lavaspawnprotection;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import wily.factoryapi.FactoryEvent;
import wily.factoryapi.base.network.CommonNetwork;

public final class LavaSpawnProtectionPackets {
    private LavaSpawnProtectionPackets() {
    }

    public static void init() {
        FactoryEvent.registerPayload(registry -> registry.register(false, WarningPayload.ID));
    }

    public static void warn(ServerPlayer player) {
        CommonNetwork.sendToPlayer(player, WarningPayload.INSTANCE);
    }

    public static final class WarningPayload extends CommonNetwork.EmptyPayload {
        public static final CommonNetwork.Identifier<WarningPayload> ID = CommonNetwork.Identifier.create(Identifier.fromNamespaceAndPath("l4jaddons", "lava_spawn_warning"), WarningPayload::new);
        public static final WarningPayload INSTANCE = new WarningPayload();

        private WarningPayload() {
            super(ID);
        }

        @Override
        public void apply(CommonNetwork.Payload.Context context) {
            // If the payload is applied anywhere but the client, it does nothing.
            if (!context.isClient()) return;
            context.executor().execute(LavaSpawnProtectionClientHooks::showWarning);
        }
    }
}
