// Stand-in for NeoForge's DeferredHolder (the host is not available here): a registry entry created later.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> {
    private final ResourceKey<R> key;
    private R value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    /** The created entry; fails before the registration event has run. */
    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) throw new IllegalStateException(key.location() + " is not registered yet");
        return (T) value;
    }

    void bind(R value) {
        this.value = value;
    }
}
