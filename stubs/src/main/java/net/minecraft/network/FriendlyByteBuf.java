// Stand-in for Minecraft 1.20.1: the packet buffer, a netty heap buffer with Minecraft's encodings.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        writeLong(pos.asLong());
        return this;
    }

    public BlockPos m_130135_() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Checks only the encoded byte count and throws IllegalArgumentException; Minecraft's
        // writeUtf also rejects strings over 32767 chars and throws EncoderException.
        if (bytes.length > MAX_STRING_LENGTH * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded)");
        }
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        int length = readVarInt();
        // Minecraft throws DecoderException here and also rejects a decoded string longer than
        // 32767 chars.
        if (length < 0 || length > MAX_STRING_LENGTH * 3 || length > readableBytes()) {
            throw new IllegalArgumentException("Bad string length " + length);
        }
        byte[] bytes = new byte[length];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130085_(ResourceLocation location) {
        return m_130070_(location.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }
}
