// Stand-in for Minecraft: a bucket; emptying it places its fluid (recorded on the level).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Identifier id, Fluid content) {
        super(id);
        this.content = content;
    }

    public Fluid getContent() {
        return content;
    }

    /**
     * Always places and succeeds; Minecraft checks the target and evaporates Nether water.
     */
    public boolean emptyContents(LivingEntity entity, Level level, BlockPos pos, BlockHitResult hit) {
        level.setFluid(pos, content);
        return true;
    }
}
