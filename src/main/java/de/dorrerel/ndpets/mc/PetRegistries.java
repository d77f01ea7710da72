/*
 * Creates deferred registers for entity types, items and recipe-condition codecs under the
 * "ndpets" namespace, then fills them as the class loads: the pet entity type, one TokenItem for
 * each Token constant, and the token_craftable condition codec. register attaches all three
 * registers to the mod event bus and adds a creative-tab listener. It must be called during mod
 * setup, before the registry events fire, or none of these entries get created.
 */
package de.dorrerel.ndpets.mc;

import com.mojang.serialization.MapCodec;

import de.dorrerel.ndpets.core.Token;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Everything Destination Pets registers with the game: the pet entity, the token items
 * and the token recipe condition.
 */
public final class PetRegistries {
    public static final DeferredRegister.Entities ENTITIES =
            DeferredRegister.createEntities("ndpets");
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("ndpets");
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITIONS =
            DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "ndpets");

    private PetRegistries() {}

    /**
     * The pet has a 0.6 by 0.6 hitbox, a tracking range of 10 chunks and a position sync every 2
     * ticks. noSave keeps it out of saved chunk data, noSummon blocks it from the summon command,
     * and fireImmune stops fire damage.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PetEntity>> PET =
            ENTITIES.registerEntityType(
                    "pet",
                    PetEntity::new,
                    MobCategory.MISC,
                    builder -> builder.sized(0.6F, 0.6F)
                            .clientTrackingRange(10)
                            .updateInterval(2)
                            .noSave()
                            .noSummon()
                            .fireImmune()
            );

    /** One item per {@link Token} kind. */
    public static final Map<Token, DeferredItem<TokenItem>> TOKENS = new EnumMap<>(Token.class);

    static {
        // Static initializers run in source order, so ITEMS and TOKENS above are already built by
        // the time this loop uses them; moving these fields below the block would fail at class
        // load.
        for (Token token : Token.values()) {
            // Each lambda captures its own token, so every TokenItem is built with the Token it
            // was registered under. The item path comes from token.itemPath(), which means two
            // tokens sharing a path would clash in the item registry.
            TOKENS.put(token, ITEMS.registerItem(
                    token.itemPath(),
                    properties -> new TokenItem(properties, token),
                    Item.Properties::new
            ));
        }
        CONDITIONS.register("token_craftable", () -> TokenCondition.CODEC);
    }

    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
        ITEMS.register(modBus);
        CONDITIONS.register(modBus);
        modBus.addListener(PetRegistries::onCreativeTab);
    }

    private static void onCreativeTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            // EnumMap iterates in Token declaration order, so the ingredients tab lists the tokens
            // in that same order.
            for (DeferredHolder<Item, TokenItem> token : TOKENS.values()) {
                event.accept(token.get());
            }
        }
    }
}
