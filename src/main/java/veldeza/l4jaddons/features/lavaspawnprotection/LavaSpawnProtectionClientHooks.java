/*
 * Holds a replaceable callback that the warning packet runs on the client. It starts as a no-op,
 * and null resets it to one, so showWarning always has something to run.
 */
package veldeza.l4jaddons.features.lavaspawnprotection;

public final class LavaSpawnProtectionClientHooks {
    private static Runnable warningHandler = () -> {};

    private LavaSpawnProtectionClientHooks() {
    }

    public static void setWarningHandler(Runnable handler) {
        warningHandler = handler == null ? () -> {} : handler;
    }

    public static void showWarning() {
        warningHandler.run();
    }
}
