// Stand-in for Legacy4J: a controller button or stick, with its current state.
package wily.legacy.client.controller;

import java.util.function.Function;

public final class ControllerBinding<T extends BindingState> {
    public static final ControllerBinding<BindingState> DOWN_BUTTON = button("down_button");
    public static final ControllerBinding<BindingState> RIGHT_BUTTON = button("right_button");
    public static final ControllerBinding<BindingState> LEFT_BUTTON = button("left_button");
    public static final ControllerBinding<BindingState> UP_BUTTON = button("up_button");
    public static final ControllerBinding<BindingState> BACK = button("back");
    public static final ControllerBinding<BindingState> START = button("start");
    public static final ControllerBinding<BindingState> LEFT_BUMPER = button("left_bumper");
    public static final ControllerBinding<BindingState> RIGHT_BUMPER = button("right_bumper");
    public static final ControllerBinding<BindingState> LEFT_TRIGGER = button("left_trigger");
    public static final ControllerBinding<BindingState> RIGHT_TRIGGER = button("right_trigger");
    public static final ControllerBinding<BindingState> LEFT_STICK_BUTTON = button("left_stick_button");
    public static final ControllerBinding<BindingState> RIGHT_STICK_BUTTON = button("right_stick_button");
    public static final ControllerBinding<BindingState> DPAD_UP = button("dpad_up");
    public static final ControllerBinding<BindingState> DPAD_DOWN = button("dpad_down");
    public static final ControllerBinding<BindingState> DPAD_LEFT = button("dpad_left");
    public static final ControllerBinding<BindingState> DPAD_RIGHT = button("dpad_right");
    public static final ControllerBinding<BindingState.Axis> LEFT_STICK = new ControllerBinding<>("left_stick", BindingState.Axis::new);
    public static final ControllerBinding<BindingState.Axis> RIGHT_STICK = new ControllerBinding<>("right_stick", BindingState.Axis::new);
    public static final ControllerBinding<BindingState> LEFT_STICK_UP = button("left_stick_up");
    public static final ControllerBinding<BindingState> LEFT_STICK_DOWN = button("left_stick_down");
    public static final ControllerBinding<BindingState> LEFT_STICK_LEFT = button("left_stick_left");
    public static final ControllerBinding<BindingState> LEFT_STICK_RIGHT = button("left_stick_right");
    public static final ControllerBinding<BindingState> RIGHT_STICK_UP = button("right_stick_up");
    public static final ControllerBinding<BindingState> RIGHT_STICK_DOWN = button("right_stick_down");
    public static final ControllerBinding<BindingState> RIGHT_STICK_LEFT = button("right_stick_left");
    public static final ControllerBinding<BindingState> RIGHT_STICK_RIGHT = button("right_stick_right");

    private final String name;
    private final T state;

    private ControllerBinding(String name, Function<ControllerBinding<T>, T> state) {
        this.name = name;
        this.state = state.apply(this);
    }

    private static ControllerBinding<BindingState> button(String name) {
        return new ControllerBinding<>(name, BindingState::new);
    }

    @SuppressWarnings("unchecked")
    public <S extends BindingState> S state() {
        return (S) state;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
