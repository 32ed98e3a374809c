// Stand-in for NeoForge's DeferredHolder: its value exists once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private T value;

    DeferredHolder(ResourceLocation id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    T bind() {
        value = factory.get();
        return value;
    }

    @Override
    public T get() {
        // Throws IllegalStateException until bound, where NeoForge's holder throws
        // NullPointerException for an unbound value.
        if (value == null) throw new IllegalStateException("Registry object not present: " + id);
        return value;
    }
}
