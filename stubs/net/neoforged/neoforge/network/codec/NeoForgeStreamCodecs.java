// Stand-in for NeoForge's NeoForgeStreamCodecs.
package net.neoforged.neoforge.network.codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class NeoForgeStreamCodecs {
    public static <B extends FriendlyByteBuf, V extends Enum<V>> StreamCodec<B, V> enumCodec(Class<V> type) {
        return StreamCodec.of((buffer, value) -> ByteBufCodecs.VAR_INT.encode(buffer, value.ordinal()),
                buffer -> type.getEnumConstants()[ByteBufCodecs.VAR_INT.decode(buffer)]);
    }
}
