// Stand-in for Minecraft: the size limit of an NBT read.
package net.minecraft.nbt;

public record NbtAccounter(long quota) {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE);
    }
}
