// Stand-in for Legacy4J's client: its reset list and the reset of every client option.
package wily.legacy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import wily.legacy.client.LegacyOptions;

public final class Legacy4JClient {
    public static final List<Runnable> whenResetOptions = new ArrayList<>();

    private Legacy4JClient() {
    }

    /** Restores Legacy4J's own options and saves them, then runs every registered reset hook. */
    public static void resetOptions(Minecraft minecraft) {
        LegacyOptions.CLIENT_STORAGE.reset();
        LegacyOptions.CLIENT_STORAGE.save();
        whenResetOptions.forEach(Runnable::run);
    }
}
