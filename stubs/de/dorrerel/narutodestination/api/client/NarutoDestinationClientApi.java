// Stand-in for the host mod's client api (the host mod is not available here): creature art, house style, looks, Escape menu.
package de.dorrerel.narutodestination.api.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public final class NarutoDestinationClientApi {
    private static NarutoDestinationClientApi instance;

    private final Creatures creatures = new Creatures();
    private final Looks looks = new Looks();
    private final Map<String, Consumer<Screen>> escapeEntries = new LinkedHashMap<>();
    private HouseStyle style;

    private NarutoDestinationClientApi() {}

    public static synchronized NarutoDestinationClientApi get() {
        if (instance == null) instance = new NarutoDestinationClientApi();
        return instance;
    }

    public Creatures creatures() {
        return creatures;
    }

    /** Null while the host has no house style. */
    public HouseStyle style() {
        return style;
    }

    public Looks looks() {
        return looks;
    }

    public void addEscapeEntry(Component label, Consumer<Screen> action) {
        escapeEntries.put(label.getString(), action);
    }

    // host side

    public void setStyle(HouseStyle style) {
        this.style = style;
    }

    public void setConcealed(UUID player, boolean concealed) {
        if (concealed) looks.concealed.add(player);
        else looks.concealed.remove(player);
    }

    /** The labels in the Escape menu, in the order they were added. */
    public List<String> escapeEntries() {
        return new ArrayList<>(escapeEntries.keySet());
    }

    /** Opens the host's Escape screen and presses the entry with that label. */
    public void pressEscapeEntry(String label) {
        Consumer<Screen> action = escapeEntries.get(label);
        if (action == null) throw new IllegalArgumentException("no Escape entry " + label);
        Screen menu = new Screen(Component.literal("Game Menu")) {};
        Minecraft.getInstance().gui.setScreen(menu);
        action.accept(menu);
    }

    /** The host's art for some of its creatures. */
    public static final class Creatures {
        private final Map<String, CreatureArt.Art> table = new HashMap<>();

        private Creatures() {
            obj("contract_turtle", 1.2f, 1.0f);
            obj("king_crab", 1.0f, 1.0f);
            obj("ninken", 0.9f, 1.0f);
            Identifier chicken = id("chicken");
            table.put("chicken", new CreatureArt.Art(CreatureArt.Kind.GECKOLIB, chicken,
                    id("textures/entity/chicken.png"), chicken,
                    "animation.chicken.idle", "animation.chicken.walk", 0.8f, 1.0f));
        }

        private void obj(String creature, float height, float scale) {
            table.put(creature, new CreatureArt.Art(CreatureArt.Kind.OBJ, id("models/entity/" + creature + ".obj"),
                    id("textures/entity/" + creature + ".png"), null, "", "", height, scale));
        }

        private static Identifier id(String path) {
            return Identifier.fromNamespaceAndPath("narutodestination", path);
        }

        /** Empty for a creature the host has no art for. */
        public Optional<CreatureArt.Art> art(String creature) {
            return Optional.ofNullable(table.get(creature));
        }
    }

    /** Which players the host draws concealed. */
    public static final class Looks {
        private final Set<UUID> concealed = new HashSet<>();

        private Looks() {}

        public boolean concealed(Player player) {
            return concealed.contains(player.getUUID());
        }
    }
}
