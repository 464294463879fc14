/*
 * Tests the PS3 trophy toast, which is shown in place of the advancement toast when the
 * achievement toast mode is PS3, and checks that L4J mode keeps the vanilla toast and sound. frame
 * sets the mode, adds one AdvancementToast, and advances the manager by a full second. It then
 * renders into a 640 × 360 extractor and returns every draw, restoring the mode in its finally
 * block. of filters draws by kind, and assertGrade matches the grade icon's top-left pixel against
 * the grade's texture. The grade depends only on the advancement id, and the toast's width follows
 * the title text.
 */
package veldeza.l4jaddons.client.features.ps3trophy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.AchievementToastMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;

class Ps3TrophyToastTest {
    static DisplayInfo display(String title, AdvancementType type) {
        // A stick icon and an empty description, so only the title and type vary between toasts.
        return new DisplayInfo(new ItemStackTemplate(Items.STICK, 1), Component.literal(title), Component.literal(""), type);
    }

    /** Shows one unlocked advancement's toast in the given mode, fully slid in; returns its frame. */
    static List<Drawn> frame(ToastManager toasts, AchievementToastMode mode, String id, String title, AdvancementType type) {
        AchievementToastMode before = L4JAddonsConfig.achievementToastMode();
        L4JAddonsConfig.setAchievementToastMode(mode);
        try {
            toasts.addToast(new AdvancementToast(new AdvancementHolder(Identifier.parse(id), new Advancement(Optional.of(display(title, type))))));
            // The first update at time 0 starts the toast, and the second at 1000 ms lets it
            // finish sliding in before the render.
            toasts.update(0L);
            toasts.update(1000L);
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
            toasts.extractRenderState(graphics);
            return graphics.drawn();
        } finally {
            L4JAddonsConfig.setAchievementToastMode(before);
        }
    }

    static List<Drawn> of(List<Drawn> drawn, String kind) {
        return drawn.stream().filter(d -> d.kind().equals(kind)).toList();
    }

    /** The grade icon is the 12 px sprite; its pixels must come from that grade's texture. */
    static void assertGrade(String grade, List<Drawn> drawn) throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        // The grade icon is the first 12 × 12 blit, and the lookup fails if no such blit was
        // drawn.
        Drawn icon = drawn.stream().filter(d -> d.kind().equals("blit") && d.width() == 12 && d.height() == 12).findFirst().orElseThrow();
        // The blit's texture name is resolved to the loaded texture, and its top-left pixel is
        // read.
        int drawnPixel = ((DynamicTexture) minecraft.getTextureManager().getTexture(Identifier.parse(icon.what()))).getPixels().getPixel(0, 0);
        try (InputStream in = minecraft.getResourceManager().open(Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/toasts/ps3_trophy_" + grade + ".png"))) {
            // The grade name is the failure message, so a mismatch says which grade was expected.
            assertEquals(NativeImage.read(in).getPixel(0, 0), drawnPixel, grade);
        }
    }

    @Test
    void psThreeModeDrawsTheTrophyToastAtTheRightWithTheTrophySoundAndL4jKeepsVanilla() throws Exception {
        Minecraft minecraft = Launcher.start();
        ToastManager toasts = new ToastManager(minecraft);
        List<Drawn> drawn = frame(toasts, AchievementToastMode.PS3, "minecraft:adventure/trade", "What a Deal!", AdvancementType.TASK);
        // 232 wide (the minimum), 12 px in from the right edge of 640, first slot at y 30.
        assertEquals(new Drawn("blit", of(drawn, "blit").get(0).what(), 396, 30, 9, 38, 0xA8FFFFFF), of(drawn, "blit").get(0));
        // The header and the title are the only text lines, each with its own position, width and
        // colour.
        assertEquals(List.of(new Drawn("text", "You have earned a trophy.", 443, 39, 150, 9, 0xFFFFFFFF), new Drawn("text", "What a Deal!", 459, 53, 72, 9, 0xFFD8D8D8)), of(drawn, "text"));
        // The 28 px icon panel sits at (406, 35), and the 16 px item is centred in it: 406 + 6 =
        // 412 and 35 + 6 = 41.
        assertTrue(drawn.contains(new Drawn("blit", "legacy:tiles/small_panel", 406, 35, 28, 28, -1)));
        assertEquals(List.of(new Drawn("item", "minecraft:stick", 412, 41, 16, 16, -1)), of(drawn, "item"));
        assertGrade("platinum", drawn);
        // The first sound the manager plays is the trophy sound.
        assertEquals("l4jaddons:trophy.unlocked", toasts.playedSounds().get(0).location().toString());

        ToastManager vanilla = new ToastManager(minecraft);
        drawn = frame(vanilla, AchievementToastMode.L4J, "minecraft:nether/all_effects", "How Did We Get Here?", AdvancementType.CHALLENGE);
        // In L4J mode the vanilla toast background is drawn first, at x 480 = 640 − 160, y 0.
        assertEquals(new Drawn("blit", "minecraft:toast/advancement", 480, 0, 160, 32, -1), drawn.get(0));
        // A challenge advancement shows the vanilla challenge header above its title.
        assertEquals(List.of("advancements.toast.challenge", "How Did We Get Here?"), of(drawn, "text").stream().map(Drawn::what).toList());
        assertEquals("minecraft:ui.toast.challenge_complete", vanilla.playedSounds().get(0).location().toString());
    }

    @Test
    void theGradeIsStablePerAdvancementIdAndTheWidthFollowsTheText() throws Exception {
        Minecraft minecraft = Launcher.start();
        // The id's hash mod 100: 0 platinum, 2 gold, 12 silver, 30 bronze (0-1, 2-9, 10-29, 30-99); the title plays no part.
        assertGrade("platinum", frame(new ToastManager(minecraft), AchievementToastMode.PS3, "minecraft:adventure/trade", "Same", AdvancementType.TASK));
        assertGrade("gold", frame(new ToastManager(minecraft), AchievementToastMode.PS3, "minecraft:nether/all_effects", "Same", AdvancementType.TASK));
        assertGrade("silver", frame(new ToastManager(minecraft), AchievementToastMode.PS3, "minecraft:story/mine_stone", "Same", AdvancementType.TASK));
        assertGrade("bronze", frame(new ToastManager(minecraft), AchievementToastMode.PS3, "minecraft:husbandry/safely_harvest_honey", "Same", AdvancementType.TASK));

        // Text size 10 is 3.75 px a character; the body is 16 px wider for the grade icon: 47 + 16 + 225 + 16.
        assertEquals(232, Ps3TrophyToast.width(display("What a Deal!", AdvancementType.TASK)));
        // Sixty x's are 60 × 3.75 = 225 px, so the width is 47 + 16 + 225 + 16 = 304.
        assertEquals(304, Ps3TrophyToast.width(display("x".repeat(60), AdvancementType.TASK)));
        // Ninety x's would be 337.5 px, giving 416.5 in all, but the width stops at 312.
        assertEquals(312, Ps3TrophyToast.width(display("x".repeat(90), AdvancementType.TASK)));
        List<Drawn> drawn = frame(new ToastManager(minecraft), AchievementToastMode.PS3, "minecraft:end/elytra", "x".repeat(90), AdvancementType.TASK);
        // 312 - 47 - 16 - 16 = 233 px left: 59 x's and "..." are 232.5, rounded to 233.
        assertEquals("x".repeat(59) + "...", of(drawn, "text").get(1).what());
    }
}
