// Stand-in for Legacy4J: reads the controller each tick; the right stick turns the camera.
package wily.legacy.client.controller;

import net.minecraft.client.Minecraft;

import wily.legacy.client.LegacyOptions;

public class ControllerManager {
    public Controller connectedController = () -> "Controller";

    public <T extends BindingState> T getButtonState(ControllerBinding<T> binding) {
        return binding.state();
    }

    /** One game tick of controller input: the look stick turns the player. */
    public void update() {
        updatePlayerCamera(getButtonState(ControllerBinding.RIGHT_STICK), connectedController);
    }

    public static void updatePlayerCamera(BindingState.Axis stick, Controller controller) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!minecraft.mouseHandler.isMouseGrabbed() || !minecraft.isWindowActive() || !stick.pressed || minecraft.player == null) return;
        double speed = Math.pow(LegacyOptions.controllerSensitivity.get() * 0.6 + 0.2, 3.0) * 7.5 * (minecraft.player.isScoping() ? 0.125 : 1.0);
        int invert = LegacyOptions.invertYController.get() ? -1 : 1;
        minecraft.player.turn(getCameraCurve(stick.getSmoothX()) * speed, getCameraCurve(stick.getSmoothY()) * speed * invert);
    }

    /** Small stick movements turn slowly: the square of the value, keeping its sign. */
    public static double getCameraCurve(double value) {
        return value * Math.abs(value);
    }
}
