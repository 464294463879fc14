package veldeza.l4jaddons.client.features.twodheads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.config.Tweak;

class TwoDHeadsTest {
    /**
     * These are the five head items whose definitions the tweak swaps.
     */
    private static final List<String> HEADS = List.of("player_head", "creeper_head", "zombie_head", "skeleton_skull", "wither_skeleton_skull");
    /**
     * Lists .json files under "items"; item() builds ids in the same form.
     */
    private static final FileToIdConverter ITEMS = new FileToIdConverter("items", ".json");

    @Test
    void theModsHeadsAreListedOnlyWhileTheTweakIsOnAndTogglingReloads() throws Exception {
        Minecraft minecraft = Launcher.start();
        Map<Identifier, Resource> off = ITEMS.listMatchingResources(minecraft.getResourceManager());
        // With the tweak off, every head comes from the vanilla pack.
        HEADS.forEach(head -> assertEquals("vanilla", off.get(item(head)).sourcePackId(), head));
        assertEquals("vanilla", off.get(item("glass")).sourcePackId());
        int reloads = minecraft.resourceReloads();
        L4JAddonsConfig.setEnabled(Tweak.TWO_D_HEADS, true);
        try {
            // Turning the tweak on must cause exactly one reload.
            assertEquals(reloads + 1, minecraft.resourceReloads());
            Map<Identifier, Resource> on = ITEMS.listMatchingResources(minecraft.getResourceManager());
            HEADS.forEach(head -> assertEquals("l4jaddons", on.get(item(head)).sourcePackId(), head));
            // Only the source packs change; the same ids are listed either way.
            assertEquals(off.keySet(), on.keySet());
        } finally {
            L4JAddonsConfig.setEnabled(Tweak.TWO_D_HEADS, false);
        }
        // Turning the tweak off in finally causes a second reload.
        assertEquals(reloads + 2, minecraft.resourceReloads());
    }

    @Test
    void anOverrideFallsBackToTheGamesDefinitionOrIsDroppedAndOtherListingsPassThrough() throws Exception {
        Launcher.start();
        Resource game = resource("vanilla", "{}");
        Resource mod = resource("l4jaddons", "{}");
        // A third pack's definition whose model field points at the mod's zombie head model.
        Resource packNamingTheModel = resource("a_pack", "{\n\"model\": \"l4jaddons:item/legacy_heads/zombie_head\"\n}");
        Map<Identifier, List<Resource>> stacks = Map.of(
                item("player_head"), List.of(game, mod),
                item("zombie_head"), List.of(game, packNamingTheModel),
                item("creeper_head"), List.of(mod),
                item("skeleton_skull"), List.of(game),
                item("glass"), List.of(game, mod));
        // This manager answers both queries from the stacks map.
        ResourceManager manager = new ResourceManager() {
            @Override
            public List<Resource> getResourceStack(Identifier id) {
                return stacks.getOrDefault(id, List.of());
            }

            @Override
            public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
                Map<Identifier, Resource> top = new TreeMap<>();
                // The last resource in each stack counts as the top. The TreeMap returns the ids
                // sorted.
                stacks.forEach((id, stack) -> top.put(id, stack.get(stack.size() - 1)));
                return top;
            }
        };
        Map<Identifier, Resource> listed = ITEMS.listMatchingResources(manager);
        // The top entry is the mod's, so the listing falls back to the game's entry beneath it.
        assertSame(game, listed.get(item("player_head")));
        // Another pack naming the mod's head model is also replaced by the game's entry.
        assertSame(game, listed.get(item("zombie_head")));
        // Only the mod's entry exists, so there is nothing to fall back to and the id is dropped.
        assertFalse(listed.containsKey(item("creeper_head")));
        assertSame(game, listed.get(item("skeleton_skull")));
        // Glass is not a head, so the mod's entry on top stays.
        assertSame(mod, listed.get(item("glass")));

        Map<Identifier, Resource> unchanged = Map.of(item("player_head"), mod);
        // A directory other than "items", or an extension other than ".json", gets back the very
        // same map object.
        assertSame(unchanged, TwoDHeads.filter("models", ".json", manager, unchanged));
        assertSame(unchanged, TwoDHeads.filter("items", ".png", manager, unchanged));
    }

    private static Identifier item(String name) {
        // Builds ids such as minecraft:items/player_head.json.
        return Identifier.withDefaultNamespace("items/" + name + ".json");
    }

    private static Resource resource(String pack, String text) {
        // Every open returns a fresh stream over the UTF-8 bytes, so a resource can be read more
        // than once.
        return new Resource(pack, () -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }
}
