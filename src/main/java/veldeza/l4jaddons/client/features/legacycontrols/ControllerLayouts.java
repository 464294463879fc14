/*
 * Reads and writes the controller bindings of the game's and Legacy4J's key mappings to switch
 * between three preset button layouts and a southpaw stick swap. A Layout names the binding for
 * each action. matches compares it against the current bindings, which detectLayout uses to find
 * the active preset, and apply writes it and saves the client options. applyLayout applies a
 * layout, then the stick choice, then rebuilds the key mapping lookup, so new bindings take effect
 * at once.
 */
package veldeza.l4jaddons.client.features.legacycontrols;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import wily.legacy.Legacy4JClient;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.controller.LegacyKeyMapping;

public final class ControllerLayouts {
    private ControllerLayouts() {
    }

    /**
     * Checks ONE, TWO, THREE in declaration order and returns the first exact match; if the user
     * has changed any checked binding so that none match, ONE is reported.
     */
    public static Layout detectLayout() {
        for (Layout layout : Layout.values()) {
            if (layout.matches()) return layout;
        }
        return Layout.ONE;
    }

    /**
     * True only when all four movement keys sit on the right stick; a mix, such as up on the right
     * stick and left on the left stick, counts as not southpaw.
     */
    public static boolean isSouthpaw() {
        Minecraft minecraft = Minecraft.getInstance();
        return has(minecraft.options.keyUp, ControllerBinding.RIGHT_STICK_UP) &&
                has(minecraft.options.keyDown, ControllerBinding.RIGHT_STICK_DOWN) &&
                has(minecraft.options.keyLeft, ControllerBinding.RIGHT_STICK_LEFT) &&
                has(minecraft.options.keyRight, ControllerBinding.RIGHT_STICK_RIGHT);
    }

    /**
     * Layout presets never touch the movement keys, so apply and applySouthpaw change disjoint
     * keys and can run in either order.
     */
    public static void applyLayout(Layout layout, boolean southpaw) {
        layout.apply();
        applySouthpaw(southpaw);
        KeyMapping.resetMapping();
    }

    /**
     * Also saves and rebuilds the mapping on its own, so it can be called alone when only the
     * stick choice changes.
     */
    public static void applySouthpaw(boolean southpaw) {
        Minecraft minecraft = Minecraft.getInstance();
        set(minecraft.options.keyUp, southpaw ? ControllerBinding.RIGHT_STICK_UP : ControllerBinding.LEFT_STICK_UP);
        set(minecraft.options.keyDown, southpaw ? ControllerBinding.RIGHT_STICK_DOWN : ControllerBinding.LEFT_STICK_DOWN);
        set(minecraft.options.keyLeft, southpaw ? ControllerBinding.RIGHT_STICK_LEFT : ControllerBinding.LEFT_STICK_LEFT);
        set(minecraft.options.keyRight, southpaw ? ControllerBinding.RIGHT_STICK_RIGHT : ControllerBinding.LEFT_STICK_RIGHT);
        save();
        KeyMapping.resetMapping();
    }

    /**
     * Compares by reference, so a null binding matches only when getBinding returns null.
     */
    private static boolean has(KeyMapping keyMapping, /* @Nullable */ ControllerBinding<?> binding) {
        return LegacyKeyMapping.of(keyMapping).getBinding() == binding;
    }

    /**
     * Passing null clears the controller binding, which is how layouts without D-pad flying remove
     * it.
     */
    private static void set(KeyMapping keyMapping, /* @Nullable */ ControllerBinding<?> binding) {
        LegacyKeyMapping.of(keyMapping).setBinding(binding);
    }

    private static void save() {
        LegacyOptions.CLIENT_STORAGE.save();
    }

    /**
     * Constructor arguments run key, jump, use, action, cycleLeft, cycleRight, sneak, thirdPerson,
     * then the four fly directions. For example, ONE puts jump on the down button, use on the left
     * trigger, action on the right trigger and the cycles on the bumpers, and flies with the
     * D-pad.
     */
    public enum Layout {
        ONE("l4jaddons.layout_1", ControllerBinding.DOWN_BUTTON, ControllerBinding.LEFT_TRIGGER, ControllerBinding.RIGHT_TRIGGER, ControllerBinding.LEFT_BUMPER, ControllerBinding.RIGHT_BUMPER, ControllerBinding.RIGHT_STICK_BUTTON, ControllerBinding.LEFT_STICK_BUTTON, ControllerBinding.DPAD_UP, ControllerBinding.DPAD_DOWN, ControllerBinding.DPAD_LEFT, ControllerBinding.DPAD_RIGHT),
        /**
         * TWO and THREE need the D-pad for cycling held items, so their fly directions are null.
         */
        TWO("l4jaddons.layout_2", ControllerBinding.RIGHT_TRIGGER, ControllerBinding.RIGHT_BUMPER, ControllerBinding.LEFT_BUMPER, ControllerBinding.DPAD_LEFT, ControllerBinding.DPAD_RIGHT, ControllerBinding.LEFT_STICK_BUTTON, ControllerBinding.RIGHT_STICK_BUTTON, null, null, null, null),
        THREE("l4jaddons.layout_3", ControllerBinding.LEFT_BUMPER, ControllerBinding.RIGHT_BUMPER, ControllerBinding.DOWN_BUTTON, ControllerBinding.DPAD_LEFT, ControllerBinding.DPAD_RIGHT, ControllerBinding.LEFT_TRIGGER, ControllerBinding.LEFT_STICK_BUTTON, null, null, null, null);

        private final String key;
        private final ControllerBinding<?> jump;
        private final ControllerBinding<?> use;
        private final ControllerBinding<?> action;
        private final ControllerBinding<?> cycleLeft;
        private final ControllerBinding<?> cycleRight;
        private final ControllerBinding<?> sneak;
        private final ControllerBinding<?> thirdPerson;
        private final ControllerBinding<?> flyUp;
        private final ControllerBinding<?> flyDown;
        private final ControllerBinding<?> flyLeft;
        private final ControllerBinding<?> flyRight;

        Layout(String key, ControllerBinding<?> jump, ControllerBinding<?> use, ControllerBinding<?> action, ControllerBinding<?> cycleLeft, ControllerBinding<?> cycleRight, ControllerBinding<?> sneak, ControllerBinding<?> thirdPerson, /* @Nullable */ ControllerBinding<?> flyUp, /* @Nullable */ ControllerBinding<?> flyDown, /* @Nullable */ ControllerBinding<?> flyLeft, /* @Nullable */ ControllerBinding<?> flyRight) {
            this.key = key;
            this.jump = jump;
            this.use = use;
            this.action = action;
            this.cycleLeft = cycleLeft;
            this.cycleRight = cycleRight;
            this.sneak = sneak;
            this.thirdPerson = thirdPerson;
            this.flyUp = flyUp;
            this.flyDown = flyDown;
            this.flyLeft = flyLeft;
            this.flyRight = flyRight;
        }

        public Component title() {
            return Component.translatable(key);
        }

        public ControllerBinding<?> jump() {
            return jump;
        }

        public ControllerBinding<?> use() {
            return use;
        }

        public ControllerBinding<?> action() {
            return action;
        }

        public ControllerBinding<?> cycleLeft() {
            return cycleLeft;
        }

        public ControllerBinding<?> cycleRight() {
            return cycleRight;
        }

        public ControllerBinding<?> sneak() {
            return sneak;
        }

        public ControllerBinding<?> thirdPerson() {
            return thirdPerson;
        }

        /**
         * False for TWO and THREE, whose fly bindings are all null.
         */
        public boolean showsDpadFly() {
            return flyUp != null && flyDown != null && flyLeft != null && flyRight != null;
        }

        /**
         * Besides the per-layout actions, drop, inventory, crafting and host options must sit on
         * the buttons every layout shares. Null fly fields need the fly keys to be unbound, so TWO
         * with fly up still on the D-pad matches nothing and detectLayout falls back to ONE.
         */
        public boolean matches() {
            Minecraft minecraft = Minecraft.getInstance();
            return has(minecraft.options.keyJump, jump) &&
                    has(minecraft.options.keyUse, use) &&
                    has(minecraft.options.keyAttack, action) &&
                    has(minecraft.options.keyShift, sneak) &&
                    has(minecraft.options.keyTogglePerspective, thirdPerson) &&
                    has(minecraft.options.keyDrop, ControllerBinding.RIGHT_BUTTON) &&
                    has(minecraft.options.keyInventory, ControllerBinding.UP_BUTTON) &&
                    has(Legacy4JClient.keyCrafting, ControllerBinding.LEFT_BUTTON) &&
                    has(Legacy4JClient.keyHostOptions, ControllerBinding.BACK) &&
                    has(Legacy4JClient.keyCycleHeldLeft, cycleLeft) &&
                    has(Legacy4JClient.keyCycleHeldRight, cycleRight) &&
                    has(Legacy4JClient.keyFlyUp, flyUp) &&
                    has(Legacy4JClient.keyFlyDown, flyDown) &&
                    has(Legacy4JClient.keyFlyLeft, flyLeft) &&
                    has(Legacy4JClient.keyFlyRight, flyRight);
        }

        /**
         * Writes every key that matches checks, shared buttons included, so a detected layout
         * always matches right after apply. It saves but does not rebuild the mapping lookup;
         * applyLayout does that.
         */
        public void apply() {
            Minecraft minecraft = Minecraft.getInstance();
            set(minecraft.options.keyJump, jump);
            set(minecraft.options.keyUse, use);
            set(minecraft.options.keyAttack, action);
            set(minecraft.options.keyShift, sneak);
            set(minecraft.options.keyTogglePerspective, thirdPerson);
            set(minecraft.options.keyDrop, ControllerBinding.RIGHT_BUTTON);
            set(minecraft.options.keyInventory, ControllerBinding.UP_BUTTON);
            set(Legacy4JClient.keyCrafting, ControllerBinding.LEFT_BUTTON);
            set(Legacy4JClient.keyHostOptions, ControllerBinding.BACK);
            set(Legacy4JClient.keyCycleHeldLeft, cycleLeft);
            set(Legacy4JClient.keyCycleHeldRight, cycleRight);
            set(Legacy4JClient.keyFlyUp, flyUp);
            set(Legacy4JClient.keyFlyDown, flyDown);
            set(Legacy4JClient.keyFlyLeft, flyLeft);
            set(Legacy4JClient.keyFlyRight, flyRight);
            save();
        }
    }
}
