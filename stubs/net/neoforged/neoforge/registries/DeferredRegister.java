// Stand-in for NeoForge's DeferredRegister (the host is not available here): keeps entries until RegisterEvent creates them.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean onBus;
    private boolean created;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Entities createEntities(String namespace) {
        return new Entities(namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public String getNamespace() {
        return namespace;
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        if (created) throw new IllegalStateException("Cannot add " + name + " after registration");
        DeferredHolder<T, I> holder = createHolder(ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(namespace, name)));
        // Holders are compared by identity here, so a repeated name is not rejected at this call,
        // unlike NeoForge, which throws on a duplicate name.
        entries.put(holder, supplier);
        return holder;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<T> key) {
        return new DeferredHolder<>(key);
    }

    /** Creates the entries into their registry when RegisterEvent is posted on this bus. */
    public void register(IEventBus bus) {
        if (onBus) throw new IllegalStateException("Already on a bus");
        onBus = true;
        // The event's registry is not checked: the first RegisterEvent creates every entry at
        // once, whereas NeoForge fills each registry on its own matching event.
        bus.addListener(RegisterEvent.class, event -> createAll());
    }

    private void createAll() {
        if (created) return;
        created = true;
        Registry<T> registry = registry();
        entries.forEach((holder, supplier) -> {
            T value = supplier.get();
            registry.register(holder.getKey().location(), value);
            holder.bind(value);
        });
    }

    @SuppressWarnings("unchecked")
    private Registry<T> registry() {
        // Only these three registries are found, and any other key throws, while NeoForge's
        // version resolves any registry by its key.
        for (Registry<?> r : List.<Registry<?>>of(BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE,
                NeoForgeRegistries.CONDITION_SERIALIZERS)) {
            if (r.key() == registryKey) return (Registry<T>) r;
        }
        throw new IllegalStateException("No registry " + registryKey.location());
    }

    public static class Entities extends DeferredRegister<EntityType<?>> {
        protected Entities(String namespace) {
            super(Registries.ENTITY_TYPE, namespace);
        }

        public <E extends Entity> DeferredHolder<EntityType<?>, EntityType<E>> registerEntityType(
                String name, EntityType.EntityFactory<E> factory, MobCategory category,
                UnaryOperator<EntityType.Builder<E>> builder) {
            Identifier id = Identifier.fromNamespaceAndPath(getNamespace(), name);
            return register(name, () -> builder.apply(EntityType.Builder.of(factory, category)).build(id));
        }
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        public <I extends Item> DeferredItem<I> registerItem(
                String name, Function<Item.Properties, ? extends I> factory, Supplier<Item.Properties> properties) {
            return (DeferredItem<I>) this.<I>register(name, () -> factory.apply(properties.get()));
        }

        @Override
        protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceKey<Item> key) {
            return new DeferredItem<>(key);
        }
    }
}
