// Stand-in for Legacy4J: plays UI sounds. Nothing is heard here; each sound asked for is recorded
// with its volume, so a run can show what was played.
package wily.legacy.util.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;

public final class LegacySoundUtil {
    private static final List<Played> PLAYED = new ArrayList<>();

    /** One UI sound that was played. */
    public record Played(SoundEvent sound, float volume) {
    }

    private LegacySoundUtil() {
    }

    public static synchronized void playSimpleUISound(SoundEvent sound, float volume) {
        PLAYED.add(new Played(sound, volume));
    }

    public static synchronized List<Played> played() {
        return List.copyOf(PLAYED);
    }
}
