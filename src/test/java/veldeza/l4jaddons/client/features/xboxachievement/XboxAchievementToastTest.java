/*
 * Tests the achievement toast drawn in the XBOX_360 toast mode. The helpers build advancement
 * toasts from an id, title and type. frame queues them on a ToastManager, updates it at time 0 and
 * again at 1000, and collects what one 640 by 360 frame draws; of then filters those draws by
 * kind. The first test checks placement per slot, the fill, the text lines, the absence of the
 * vanilla sprite, the sounds and the SD layout. The second checks the width range and how long
 * titles are cut. The toast mode is shared config, so each test saves it and restores it in
 * finally.
 */
package veldeza.l4jaddons.client.features.xboxachievement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.AchievementToastMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.UIMode;

class XboxAchievementToastTest {
    /**
     * Uses a stick icon and an empty description, so only the title and type differ between cases.
     */
    static DisplayInfo display(String title, AdvancementType type) {
        return new DisplayInfo(new ItemStackTemplate(Items.STICK, 1), Component.literal(title), Component.literal(""), type);
    }

    static AdvancementToast toast(String id, String title, AdvancementType type) {
        return new AdvancementToast(new AdvancementHolder(Identifier.parse(id), new Advancement(Optional.of(display(title, type)))));
    }

    /** Unlocks the toasts, lets them slide in fully and returns what one frame draws. */
    static List<Drawn> frame(ToastManager toasts, AdvancementToast... unlocked) {
        for (AdvancementToast toast : unlocked) toasts.addToast(toast);
        // Updating at 0 and then at 1000 takes the frame a second after the toasts were queued.
        toasts.update(0L);
        toasts.update(1000L);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
        toasts.extractRenderState(graphics);
        return graphics.drawn();
    }

    /**
     * filter keeps draw order, so comparing whole lists also checks the order things were drawn
     * in.
     */
    static List<Drawn> of(List<Drawn> drawn, String kind) {
        return drawn.stream().filter(d -> d.kind().equals(kind)).toList();
    }

    @Test
    void unlockedAdvancementsShowCentredXboxToastsPerSlotWithTheAchievementSound() throws Exception {
        Minecraft minecraft = Launcher.start();
        // Saves the configured mode so finally can put it back for later tests that read the same
        // config.
        AchievementToastMode mode = L4JAddonsConfig.achievementToastMode();
        L4JAddonsConfig.setAchievementToastMode(AchievementToastMode.XBOX_360);
        try {
            ToastManager toasts = new ToastManager(minecraft);
            List<Drawn> drawn = frame(toasts, toast("minecraft:story/mine_stone", "Stone Age", AdvancementType.TASK),
                    toast("minecraft:end/kill_dragon", "Free the End", AdvancementType.GOAL));
            // 238 wide (the minimum) centred on 640: x 201; slots at y 50 and 50 + 32.
            assertEquals(List.of(new Drawn("scissor", "", 201, 50, 238, 46, 0), new Drawn("scissor", "", 201, 82, 238, 46, 0)), of(drawn, "scissor"));
            // Only the first toast's fill is checked: it starts at x 224, 23 px right of the toast
            // edge at 201, and is 192 wide.
            assertEquals(new Drawn("fill", "", 224, 50, 192, 46, 0xB8D8DFDF), of(drawn, "fill").get(0));
            // Each toast draws a heading and a points line; TASK gives 10G and GOAL 20G, and the
            // second test shows CHALLENGE as 30G.
            assertEquals(List.of("Achievement Unlocked!", "10G - Stone Age", "Achievement Unlocked!", "20G - Free the End"),
                    of(drawn, "text").stream().map(Drawn::what).toList());
            // The heading starts 50 px right of the toast edge: 201 + 50 = 251.
            assertEquals(251, of(drawn, "text").get(0).x());
            // No draw uses the vanilla advancement toast sprite, so this style draws no vanilla
            // background.
            assertTrue(drawn.stream().noneMatch(d -> d.what().equals("minecraft:toast/advancement")));
            // One sound per unlocked toast, each the mod's own achievement sound.
            assertEquals(List.of("l4jaddons:achievement.unlocked", "l4jaddons:achievement.unlocked"),
                    toasts.playedSounds().stream().map(sound -> sound.location().toString()).toList());

            // In SD mode the first slot moves up from y 50 to 20; finally sets HD back.
            LegacyOptions.uiMode.set(UIMode.SD);
            // A new ToastManager holds no earlier toasts, so this single toast takes the first
            // slot.
            assertEquals(20, of(frame(new ToastManager(minecraft), toast("minecraft:story/root", "Minecraft", AdvancementType.TASK)), "scissor").get(0).y());
        } finally {
            LegacyOptions.uiMode.set(UIMode.HD);
            L4JAddonsConfig.setAchievementToastMode(mode);
        }
    }

    @Test
    void widthFollowsTheWidestLineBetween238And330AndLongTitlesAreCut() throws Exception {
        Minecraft minecraft = Launcher.start();
        // Text size 11 is 11/16 of the 6 px advance: "10G - " plus 40 characters is 190 px, + 50 + 18.
        assertEquals(238, XboxAchievementToast.width(minecraft.font, display("Stone Age", AdvancementType.TASK)));
        assertEquals(258, XboxAchievementToast.width(minecraft.font, display("x".repeat(40), AdvancementType.TASK)));
        // 90 x's are far wider than 330, so the width stops at the cap.
        assertEquals(330, XboxAchievementToast.width(minecraft.font, display("x".repeat(90), AdvancementType.CHALLENGE)));

        AchievementToastMode mode = L4JAddonsConfig.achievementToastMode();
        L4JAddonsConfig.setAchievementToastMode(AchievementToastMode.XBOX_360);
        try {
            List<Drawn> drawn = frame(new ToastManager(minecraft), toast("minecraft:end/elytra", "x".repeat(90), AdvancementType.CHALLENGE));
            // The drawn scissor uses the same capped width as width() gives.
            assertEquals(330, of(drawn, "scissor").get(0).width());
            // get(1) is the second text line, the points line under the heading.
            String body = of(drawn, "text").get(1).what();
            // 262 px are left for the body at 4.125 px a character: "30G - ", 54 x's and "..." are 260.
            assertEquals("30G - " + "x".repeat(54) + "...", body);
        } finally {
            L4JAddonsConfig.setAchievementToastMode(mode);
        }
    }
}
