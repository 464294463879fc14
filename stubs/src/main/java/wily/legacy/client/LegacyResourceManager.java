// Stand-in for Legacy4J: the controller binding that acts as Shift on keyboards; Legacy4J sets it
// from its resources, and it stays null until then.
package wily.legacy.client;

import wily.legacy.client.controller.ControllerBinding;

public final class LegacyResourceManager {
    public static ControllerBinding<?> shiftBinding;

    private LegacyResourceManager() {
    }
}
