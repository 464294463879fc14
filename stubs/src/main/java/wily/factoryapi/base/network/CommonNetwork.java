// Stand-in for Factory API's networking: payloads are encoded into a buffer, decoded with the
// registered type's decoder and applied on the other side, in one JVM as a singleplayer game does.
package wily.factoryapi.base.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * A payload type is registered once per location with its direction, and registering the same
 * location again throws. deliver rejects a payload whose type is unregistered or was registered
 * for the other direction. Otherwise it encodes the payload into a fresh buffer, decodes it with
 * the registered decoder and records the decoded copy. It then applies that copy at once on the
 * calling thread, because its executor runs tasks inline.
 */
public final class CommonNetwork {
    private static final Map<net.minecraft.resources.Identifier, Registered> TYPES = new LinkedHashMap<>();
    private static final List<Payload> DELIVERED = new ArrayList<>();

    private CommonNetwork() {
    }

    public record Registered(boolean clientToServer, Identifier<?> id) {
    }

    public static void register(boolean clientToServer, Identifier<?> id) {
        if (TYPES.putIfAbsent(id.location(), new Registered(clientToServer, id)) != null) {
            throw new IllegalStateException("Payload registered twice: " + id.location());
        }
    }

    public static Map<net.minecraft.resources.Identifier, Registered> registered() {
        return TYPES;
    }

    /** Every payload delivered so far, as the receiving side decoded it. */
    public static List<Payload> delivered() {
        return DELIVERED;
    }

    /** Delivers a payload to the player's client; the local client is the only one. */
    public static void sendToPlayer(ServerPlayer player, Payload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        deliver(payload, false, minecraft != null && minecraft.player != null ? minecraft.player : player);
    }

    /** Delivers a payload to the integrated server, from the local player. */
    public static void sendToServer(Payload payload) {
        deliver(payload, true, Minecraft.getInstance().singleplayerPlayer());
    }

    private static void deliver(Payload payload, boolean toServer, Player receiver) {
        Registered type = TYPES.get(payload.identifier().location());
        if (type == null || type.clientToServer() != toServer) {
            throw new IllegalStateException("Payload not registered for this direction: " + payload.identifier().location());
        }
        PlayBuf buffer = new PlayBuf(new FriendlyByteBuf());
        payload.encode(buffer);
        Payload decoded = type.id().decoder().apply(buffer);
        DELIVERED.add(decoded);
        decoded.apply(new Payload.Context(receiver, !toServer, Runnable::run));
    }

    public interface Payload {
        void apply(Context context);

        void encode(PlayBuf buffer);

        Identifier<? extends Payload> identifier();

        record Context(Player player, boolean isClient, Executor executor) {
        }
    }

    /** A payload without fields. */
    public abstract static class EmptyPayload implements Payload {
        private final Identifier<? extends Payload> id;

        protected EmptyPayload(Identifier<? extends Payload> id) {
            this.id = id;
        }

        @Override
        public void encode(PlayBuf buffer) {
        }

        @Override
        public Identifier<? extends Payload> identifier() {
            return id;
        }
    }

    public record PlayBuf(FriendlyByteBuf get) {
    }

    public record Identifier<T extends Payload>(net.minecraft.resources.Identifier location, Function<PlayBuf, T> decoder) {
        public static <T extends Payload> Identifier<T> create(net.minecraft.resources.Identifier location, Function<PlayBuf, T> decoder) {
            return new Identifier<>(location, decoder);
        }

        public static <T extends Payload> Identifier<T> create(net.minecraft.resources.Identifier location, Supplier<T> empty) {
            return new Identifier<>(location, buffer -> empty.get());
        }
    }
}
