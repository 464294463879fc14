// Stand-in for Minecraft: how an advancement is shown (title, description, icon, kind).
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Minecraft's DisplayInfo also carries a background, toast, chat and hidden flags and a position;
 * this one keeps four fields.
 */
public class DisplayInfo {
    private final ItemStackTemplate icon;
    private final Component title;
    private final Component description;
    private final AdvancementType type;

    public DisplayInfo(ItemStackTemplate icon, Component title, Component description, AdvancementType type) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.type = type;
    }

    public ItemStackTemplate getIcon() {
        return icon;
    }

    public Component getTitle() {
        return title;
    }

    public Component getDescription() {
        return description;
    }

    public AdvancementType getType() {
        return type;
    }
}
