/*
 * Tests the creative inventory's legacy potion storage. With the config switch on, the long and
 * strong variants of an effect share one grid slot on the tab reached by one left-bumper press. A
 * V key press or a left-trigger press cycles which level those slots show. Each test opens a
 * CreativeModeScreen through open and moves tabs with press. It then reads the grid as "item
 * potion" names through grid and reads the offered control hints through hints. The config switch
 * and the current screen are global, so restore resets both after every test.
 */
package veldeza.l4jaddons.client.features.legacypotions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import wily.legacy.client.controller.BindingState;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.screen.ControlTooltip;
import wily.legacy.client.screen.CreativeModeScreen;

class LegacyPotionCreativeInventoryTest {
    /**
     * Key V with zero scancode and modifiers, reused as the cycle-level key press in every test.
     */
    private static final KeyEvent V = new KeyEvent(GLFW.GLFW_KEY_V, 0, 0);

    @AfterEach
    void restore() {
        // The config value is static, so a test that turned legacy storage on would otherwise leak
        // it into the next test.
        L4JAddonsConfig.LEGACY_POTION_CREATIVE_STORAGE.set(false);
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void potionVariantsShareOneSlotAndCycleOnTheBrewingTab() throws Exception {
        CreativeModeScreen screen = open(true);
        // Before the potion tab is shown there is no cycle hint, and V is not consumed by the
        // screen.
        assertTrue(hints(screen).isEmpty());
        assertFalse(screen.keyPressed(V));
        press(screen, ControllerBinding.LEFT_BUMPER);
        // With legacy storage the tab holds 21 non-empty stacks, against 45 in the vanilla layout
        // checked at the end of this test.
        assertEquals(21, grid().size());
        assertEquals(List.of("glass_bottle", "potion water", "potion night_vision", "potion swiftness", "potion healing", "potion strength", "splash_potion water"), grid().subList(0, 7));
        assertEquals(List.of(LegacyPotionCreativeInput.CYCLE_POTION_LEVEL), hints(screen));

        // The first cycle moves slots to their strong variant; water and night vision have no
        // strong variant in the expected list, so they keep their base potion.
        assertTrue(screen.keyPressed(V));
        assertEquals(List.of("potion water", "potion night_vision", "potion strong_swiftness", "potion strong_healing", "potion strong_strength"), grid().subList(1, 6));
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
        screen.extractRenderState(graphics, 0, 0, 0);
        // The frame must hold exactly 28 fill draws, written as 4 × (1 + 2 + 2 + 2), so any extra
        // or missing fill changes the count.
        assertEquals(4 * (1 + 2 + 2 + 2), graphics.drawn().stream().filter(drawn -> drawn.kind().equals("fill")).count());

        EditBox search = (EditBox) screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        // Clicking just inside the search box's corner focuses it, so the typed characters go to
        // the search text.
        screen.mouseClicked(new MouseButtonEvent(search.getX() + 1, search.getY() + 1, 0, 0), false);
        "swift".chars().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
        // The search keeps only swiftness items, and each one still shows the strong level chosen
        // by the earlier cycle.
        assertEquals(List.of("potion strong_swiftness", "splash_potion strong_swiftness", "lingering_potion strong_swiftness", "tipped_arrow strong_swiftness"), grid());

        // Reopening with the switch off gives the vanilla layout: 45 stacks, no hint, and V is
        // left unhandled.
        CreativeModeScreen vanilla = open(false);
        press(vanilla, ControllerBinding.LEFT_BUMPER);
        assertEquals(45, grid().size());
        assertTrue(hints(vanilla).isEmpty());
        assertFalse(vanilla.keyPressed(V));
    }

    @Test
    void eachCycleFallsBackToTheNearestLowerLevel() throws Exception {
        CreativeModeScreen screen = open(true);
        press(screen, ControllerBinding.LEFT_BUMPER);
        assertTrue(screen.keyPressed(V));
        assertEquals(List.of("potion water", "potion night_vision", "potion strong_swiftness", "potion strong_healing"), grid().subList(1, 5));
        // The pause keeps the next press from being ignored as a fast repeat; the third test shows
        // an immediate second V does nothing.
        Thread.sleep(200);
        // press reports true only when the screen blocked the trigger, which it does when it
        // cycles.
        assertTrue(press(screen, ControllerBinding.LEFT_TRIGGER));
        // On the second step night vision and swiftness move to their long variant, while healing,
        // which has no long variant, keeps strong_healing.
        assertEquals(List.of("potion water", "potion long_night_vision", "potion long_swiftness", "potion strong_healing"), grid().subList(1, 5));
        Thread.sleep(200);
        assertTrue(screen.keyPressed(V));
        // The third step brings every slot back to its base potion.
        assertEquals(List.of("potion water", "potion night_vision", "potion swiftness", "potion healing"), grid().subList(1, 5));
    }

    @Test
    void fastRepeatsHeldTriggersAndSearchTypingDoNotCycle() throws Exception {
        CreativeModeScreen screen = open(true);
        press(screen, ControllerBinding.LEFT_BUMPER);
        assertTrue(screen.keyPressed(V));
        // A second V right after the first is refused and leaves the grid unchanged.
        assertFalse(screen.keyPressed(V));
        assertEquals("potion strong_swiftness", grid().get(3));
        Thread.sleep(200);
        BindingState trigger = ControllerBinding.LEFT_TRIGGER.state();
        // Two pressed updates with no release make the trigger read as held rather than newly
        // pressed, so the tick must not cycle.
        trigger.update(true);
        trigger.update(true);
        screen.bindingStateTick(trigger);
        trigger.update(false);
        // With the search box focused, V is text input for the box rather than a cycle command.
        screen.setFocused(screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow());
        assertFalse(screen.keyPressed(V));
        assertEquals("potion strong_swiftness", grid().get(3));
    }

    private static CreativeModeScreen open(boolean legacyStorage) throws Exception {
        Minecraft minecraft = Launcher.start();
        L4JAddonsConfig.LEGACY_POTION_CREATIVE_STORAGE.set(legacyStorage);
        CreativeModeScreen screen = new CreativeModeScreen(minecraft.player);
        minecraft.setScreen(screen);
        return screen;
    }

    /** Presses and releases a controller button; true when the screen blocked the press. */
    private static boolean press(CreativeModeScreen screen, ControllerBinding<BindingState> binding) {
        // The state is marked pressed before the tick so the screen sees a fresh press. blocked is
        // read before the release update.
        BindingState state = binding.state();
        state.update(true);
        screen.bindingStateTick(state);
        boolean blocked = state.isBlocked();
        state.update(false);
        return blocked;
    }

    /**
     * Collects the mapping of every hint the screen adds to a fresh renderer; the tests compare
     * the mappings with CYCLE_POTION_LEVEL.
     */
    private static List<Object> hints(CreativeModeScreen screen) {
        ControlTooltip.Renderer renderer = new ControlTooltip.Renderer();
        screen.addControlTooltips(renderer);
        return renderer.hints().stream().map(hint -> (Object) hint.mapping()).toList();
    }

    /**
     * Walks the static creative grid in slot order and skips empty slots. Each stack is named by
     * its item path, plus a space and the potion key's path when it holds a potion, for example
     * "potion strong_swiftness" or "glass_bottle".
     */
    private static List<String> grid() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < CreativeModeScreen.creativeModeGrid.getContainerSize(); i++) {
            ItemStack stack = CreativeModeScreen.creativeModeGrid.getItem(i);
            if (stack.isEmpty()) continue;
            // Stacks without potion contents fall back to PotionContents.EMPTY, whose potion is
            // absent, so only the item path is kept.
            names.add(stack.getItem().id().getPath() + stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).potion()
                    .map(potion -> " " + ((Holder.Reference<?>) potion).key().identifier().getPath()).orElse(""));
        }
        return names;
    }
}
