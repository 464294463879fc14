// Stand-in for the game's start with Fabric Loader: creates the client, a singleplayer Overworld
// server level with its client level and the local player, calls the "main" then the "client"
// entrypoints named in fabric.mod.json, joins the player to the server with a starter map in the
// starting inventory, and prints what the mod registered.
package standin.loader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.network.CommonNetwork;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        start();
        printRegistrations();
    }

    /** Starts the game and the mod once; later calls return the running client. */
    public static synchronized Minecraft start() throws ReflectiveOperationException {
        if (Minecraft.getInstance() != null) return Minecraft.getInstance();
        Minecraft minecraft = new Minecraft();
        BuiltInRegistries.bootStrap();
        ServerLevel serverLevel = new ServerLevel(Level.OVERWORLD);
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
        LocalPlayer player = new LocalPlayer(clientLevel);
        serverLevel.addFreshEntity(serverPlayer);
        clientLevel.addFreshEntity(player);
        minecraft.joinSingleplayer(serverPlayer, clientLevel, player);

        // The entrypoints run after the levels and players exist; under Fabric Loader they run
        // while the client starts, before any world is loaded.
        JsonObject entrypoints = MixinAgent.modJson().getAsJsonObject("entrypoints");
        // Each entry must be a plain class name with a no-argument constructor; Fabric Loader also
        // accepts adapter objects and Class::member references.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) instantiate(name.getAsString())).onInitialize();
        }
        if (entrypoints.has("client")) {
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) instantiate(name.getAsString())).onInitializeClient();
            }
        }
        new PlayerList(List.of(starterMap())).placeNewPlayer(new Connection(), serverPlayer, new CommonListenerCookie());
        return minecraft;
    }

    /** The starting inventory's map: an empty map whose custom data names the scale. */
    private static ItemStack starterMap() {
        CompoundTag tag = new CompoundTag();
        tag.putByte("map_scale", (byte) 3);
        ItemStack map = new ItemStack(Items.MAP);
        map.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return map;
    }

    private static Object instantiate(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static void printRegistrations() throws IOException {
        System.out.println("Sound events:");
        BuiltInRegistries.SOUND_EVENT.keySet().forEach(id -> System.out.println("  " + id));
        System.out.println("Payloads:");
        CommonNetwork.registered().forEach((id, type) -> System.out.println("  " + id + (type.clientToServer() ? " (client to server)" : " (server to client)")));
        System.out.println("Key mappings:");
        KeyMappingHelper.registered().forEach(mapping -> System.out.println("  " + mapping.getName() + " key " + mapping.getKey() + ", controller " + mapping.getBinding()));
        System.out.println("Joined player's inventory:");
        Inventory inventory = Minecraft.getInstance().singleplayerPlayer().getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) System.out.println("  slot " + slot + ": " + stack + " " + stack.get(DataComponents.MAP_ID));
        }
        Path configs = FactoryAPI.getConfigDirectory();
        System.out.println("Config files in " + configs.toAbsolutePath() + ":");
        try (Stream<Path> files = Files.list(configs)) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                System.out.println("  " + file.getFileName() + " " + Files.readString(file).replaceAll("\\s+", " "));
            }
        }
    }
}
