// Stand-in for Minecraft: an integer block position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * A position moved in place while sampling. The record can't be subclassed here, so set hands
     * back the position it now holds.
     */
    public static final class MutableBlockPos {
        private BlockPos pos = new BlockPos(0, 0, 0);

        public BlockPos set(int x, int y, int z) {
            pos = new BlockPos(x, y, z);
            return pos;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
