/*
 * Bundles the four UI sounds the keyboard plays.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import net.minecraft.sounds.SoundEvent;

public record KeyboardSoundSet(SoundEvent focus, SoundEvent select, SoundEvent back, SoundEvent toggle) {
}
