// Stand-in for Minecraft's ResourceKey: a typed id.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    /**
     * Takes only a path in the minecraft namespace, while Minecraft's create also takes the
     * registry key.
     */
    public static <T> ResourceKey<T> create(String path) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace(path));
    }
}
