// Stand-in for Legacy4J: the pressed state of one controller binding.
package wily.legacy.client.controller;

import net.minecraft.client.KeyMapping;

public class BindingState {
    public final ControllerBinding<?> binding;
    public boolean pressed;
    public boolean justPressed;
    private boolean blocked;

    public BindingState(ControllerBinding<?> binding) {
        this.binding = binding;
    }

    /** Presses or releases the binding, as the controller reports each tick. */
    public void update(boolean pressed) {
        this.justPressed = pressed && !this.pressed;
        this.pressed = pressed;
        if (!pressed) blocked = false;
    }

    public boolean is(ControllerBinding<?> binding) {
        return this.binding == binding;
    }

    /** True on the tick the binding goes down, unless a handler already took it. */
    public boolean canClick() {
        return justPressed && !blocked;
    }

    public boolean matches(KeyMapping mapping) {
        return LegacyKeyMapping.of(mapping).getBinding() == binding;
    }

    /** Keeps the rest of this press from reaching other handlers. */
    public void block() {
        blocked = true;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /** A stick: its two axes. */
    public static class Axis extends BindingState {
        public float x;
        public float y;

        public Axis(ControllerBinding<?> binding) {
            super(binding);
        }

        /** Moves the stick; it counts as pressed while off centre. */
        public void update(float x, float y) {
            this.x = x;
            this.y = y;
            update(x != 0 || y != 0);
        }

        public float getSmoothX() {
            return x;
        }

        public float getSmoothY() {
            return y;
        }
    }
}
