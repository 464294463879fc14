// Stand-in for Minecraft: reads gzip-compressed NBT files, through adventure-nbt's reader.
package net.minecraft.nbt;

import java.io.IOException;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        return toCompound(BinaryTagIO.reader(accounter.quota()).read(path, BinaryTagIO.Compression.GZIP));
    }

    /** Compounds, numbers and strings are kept; other tags are left out. */
    private static CompoundTag toCompound(CompoundBinaryTag tag) {
        CompoundTag compound = new CompoundTag();
        for (String key : tag.keySet()) {
            BinaryTag value = tag.get(key);
            // Numbers are widened to Long or Double, so the byte, short, int or float tag type is
            // lost, while the game keeps each numeric tag type.
            if (value instanceof CompoundBinaryTag child) compound.put(key, toCompound(child));
            else if (value instanceof NumberBinaryTag number) compound.putNumber(key, number instanceof FloatBinaryTag || number instanceof DoubleBinaryTag ? (Number) number.doubleValue() : (Number) number.longValue());
            else if (value instanceof StringBinaryTag string) compound.putString(key, string.value());
        }
        return compound;
    }
}
