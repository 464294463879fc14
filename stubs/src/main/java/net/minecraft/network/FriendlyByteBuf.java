// Stand-in for Minecraft's packet buffer: VarInts in a growing byte array, read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data;
    private int readIndex;

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public int readVarInt() {
        if (data == null) data = out.toByteArray();
        int value = 0;
        // No length limit, while the game's readVarInt throws once a VarInt runs past five bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = data[readIndex++];
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }
}
