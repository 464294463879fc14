/*
 * Carries a client's request to break the oak boat it is steering, as a packet that holds only the
 * boat's entity id as a varint. When the packet is applied, the work is queued on the context
 * executor. The id is looked up in the sender's level, and the boat is broken only if the sender
 * is riding it as the controlling passenger. BoatCrash.breakBoat then rechecks the toggle, that
 * the boat is alive, and that it is an oak boat.
 */
package veldeza.l4jaddons.features.oakboat;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

import wily.factoryapi.FactoryEvent;
import wily.factoryapi.base.network.CommonNetwork;

public final class BoatPackets {
    private BoatPackets() {
    }

    public static void init() {
        FactoryEvent.registerPayload(registry -> registry.register(true, BreakBoatPayload.ID));
    }

    public record BreakBoatPayload(int entityId) implements CommonNetwork.Payload {
        public static final CommonNetwork.Identifier<BreakBoatPayload> ID = CommonNetwork.Identifier.create(
                Identifier.fromNamespaceAndPath("l4jaddons", "break_oak_boat"),
                buffer -> new BreakBoatPayload(buffer.get().readVarInt())
        );

        @Override
        public void apply(CommonNetwork.Payload.Context context) {
            context.executor().execute(() -> {
                // An id that no longer resolves, or that belongs to something other than a boat,
                // is ignored.
                Entity entity = context.player().level().getEntity(entityId);
                if (!(entity instanceof AbstractBoat boat)) return;
                if (context.player().getVehicle() != boat) return;
                if (boat.getControllingPassenger() != context.player()) return;
                BoatCrash.breakBoat(boat);
            });
        }

        @Override
        public void encode(CommonNetwork.PlayBuf buffer) {
            // This must mirror the decoder in ID, which reads exactly one varint.
            buffer.get().writeVarInt(entityId);
        }

        @Override
        public CommonNetwork.Identifier<? extends CommonNetwork.Payload> identifier() {
            return ID;
        }
    }
}
