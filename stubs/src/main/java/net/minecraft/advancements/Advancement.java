// Stand-in for Minecraft: an advancement; only its display matters here (none for hidden recipes).
package net.minecraft.advancements;

import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display) {
}
