// Stand-in for Minecraft: the game's own sound events that the stand-ins play.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("ui.toast.challenge_complete"));

    private SoundEvents() {
    }
}
