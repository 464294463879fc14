// Stand-in for Legacy4J's client: its reset list and the reset of every client option.
package wily.legacy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

import wily.legacy.client.LegacyOptions;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.controller.ControllerManager;

/**
 * resetOptions sets each option in CLIENT_STORAGE back to its default, which also calls that
 * option's change hook. It writes legacy-client.json, and only then runs whenResetOptions in the
 * order the hooks were added.
 */
public final class Legacy4JClient {
    public static final List<Runnable> whenResetOptions = new ArrayList<>();
    public static final ControllerManager controllerManager = new ControllerManager();
    public static final KeyMapping keyCrafting = Options.key("legacy.key.crafting", 73, KeyMapping.Category.INVENTORY, ControllerBinding.LEFT_BUTTON);
    public static final KeyMapping keyHostOptions = Options.key("legacy.key.host_options", 72, KeyMapping.Category.MISC, ControllerBinding.BACK);
    public static final KeyMapping keyCycleHeldLeft = Options.key("legacy.key.cycleHeldLeft", 266, KeyMapping.Category.INVENTORY, ControllerBinding.LEFT_BUMPER);
    public static final KeyMapping keyCycleHeldRight = Options.key("legacy.key.cycleHeldRight", 267, KeyMapping.Category.INVENTORY, ControllerBinding.RIGHT_BUMPER);
    public static final KeyMapping keyFlyUp = Options.key("legacy.key.flyUp", 265, KeyMapping.Category.MOVEMENT, ControllerBinding.DPAD_UP);
    public static final KeyMapping keyFlyDown = Options.key("legacy.key.flyDown", 264, KeyMapping.Category.MOVEMENT, ControllerBinding.DPAD_DOWN);
    public static final KeyMapping keyFlyLeft = Options.key("legacy.key.flyLeft", 263, KeyMapping.Category.MOVEMENT, ControllerBinding.DPAD_LEFT);
    public static final KeyMapping keyFlyRight = Options.key("legacy.key.flyRight", 262, KeyMapping.Category.MOVEMENT, ControllerBinding.DPAD_RIGHT);

    private Legacy4JClient() {
    }

    /** Restores Legacy4J's own options and saves them, then runs every registered reset hook. */
    public static void resetOptions(Minecraft minecraft) {
        LegacyOptions.CLIENT_STORAGE.reset();
        LegacyOptions.CLIENT_STORAGE.save();
        whenResetOptions.forEach(Runnable::run);
    }
}
