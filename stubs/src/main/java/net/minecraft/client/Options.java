// Stand-in for Minecraft: the game options: key mappings (with Legacy4J's default controller
// bindings) and option values; save counts the writes of options.txt.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.sounds.SoundSource;

import wily.legacy.client.controller.ControllerBinding;

/**
 * Builds eleven key mappings whose default and current controller bindings start out equal, plus
 * option values whose sliders step through fixed lists.
 */
public class Options {
    public final KeyMapping keyUp = key("key.forward", 87, KeyMapping.Category.MOVEMENT, ControllerBinding.LEFT_STICK_UP);
    public final KeyMapping keyLeft = key("key.left", 65, KeyMapping.Category.MOVEMENT, ControllerBinding.LEFT_STICK_LEFT);
    public final KeyMapping keyDown = key("key.back", 83, KeyMapping.Category.MOVEMENT, ControllerBinding.LEFT_STICK_DOWN);
    public final KeyMapping keyRight = key("key.right", 68, KeyMapping.Category.MOVEMENT, ControllerBinding.LEFT_STICK_RIGHT);
    public final KeyMapping keyJump = key("key.jump", 32, KeyMapping.Category.MOVEMENT, ControllerBinding.DOWN_BUTTON);
    public final KeyMapping keyShift = key("key.sneak", 340, KeyMapping.Category.MOVEMENT, ControllerBinding.RIGHT_STICK_BUTTON);
    public final KeyMapping keyInventory = key("key.inventory", 69, KeyMapping.Category.INVENTORY, ControllerBinding.UP_BUTTON);
    public final KeyMapping keyDrop = key("key.drop", 81, KeyMapping.Category.INVENTORY, ControllerBinding.RIGHT_BUTTON);
    public final KeyMapping keyUse = key("key.use", -99, KeyMapping.Category.GAMEPLAY, ControllerBinding.LEFT_TRIGGER);
    public final KeyMapping keyAttack = key("key.attack", -100, KeyMapping.Category.GAMEPLAY, ControllerBinding.RIGHT_TRIGGER);
    public final KeyMapping keyTogglePerspective = key("key.togglePerspective", 294, KeyMapping.Category.MISC, ControllerBinding.LEFT_STICK_BUTTON);

    /**
     * A fixed list, where Minecraft's slider is continuous: steps(20, 1) gives 21 values, 0.0,
     * 0.05 and so on up to 1.0.
     */
    private final OptionInstance<Double> sensitivity = new OptionInstance<>("options.sensitivity", 0.5, steps(20, 1));
    /**
     * steps(10, 10) gives the 11 whole numbers from 0.0 to 10.0, so 0 is allowed here, though
     * Minecraft's range starts above zero.
     */
    private final OptionInstance<Double> mouseWheelSensitivity = new OptionInstance<>("options.mouseWheelSensitivity", 1.0, steps(10, 10));
    private final OptionInstance<Boolean> invertMouseX = OptionInstance.createBoolean("options.invertMouseX", false);
    private final OptionInstance<Boolean> invertMouseY = OptionInstance.createBoolean("options.invertMouseY", false);
    private final OptionInstance<Boolean> discreteMouseScroll = OptionInstance.createBoolean("options.discrete_mouse_scroll", false);
    private final OptionInstance<Boolean> touchscreen = OptionInstance.createBoolean("options.touchscreen", false);
    private final OptionInstance<Boolean> bobView = OptionInstance.createBoolean("options.viewBobbing", true);
    private final Map<SoundSource, OptionInstance<Double>> soundSources = new EnumMap<>(SoundSource.class);
    private int saves;

    public Options() {
        for (SoundSource source : SoundSource.values()) soundSources.put(source, new OptionInstance<>("soundCategory." + source.getName(), 1.0, steps(20, 1)));
    }

    /** A key mapping with Legacy4J's default controller binding. */
    public static KeyMapping key(String name, int key, KeyMapping.Category category, ControllerBinding<?> binding) {
        KeyMapping mapping = new KeyMapping(name, key, category);
        mapping.setDefaultBinding(binding);
        mapping.setBinding(binding);
        return mapping;
    }

    /** 0 to max in count steps. */
    private static List<Double> steps(int count, double max) {
        return IntStream.rangeClosed(0, count).mapToObj(step -> step * max / count).toList();
    }

    public OptionInstance<Double> sensitivity() {
        return sensitivity;
    }

    public OptionInstance<Double> mouseWheelSensitivity() {
        return mouseWheelSensitivity;
    }

    public OptionInstance<Boolean> invertMouseX() {
        return invertMouseX;
    }

    public OptionInstance<Boolean> invertMouseY() {
        return invertMouseY;
    }

    public OptionInstance<Boolean> discreteMouseScroll() {
        return discreteMouseScroll;
    }

    public OptionInstance<Boolean> touchscreen() {
        return touchscreen;
    }

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        return soundSources.get(source);
    }

    public void save() {
        saves++;
    }

    public int saves() {
        return saves;
    }
}
