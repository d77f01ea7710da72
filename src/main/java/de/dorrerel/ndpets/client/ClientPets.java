package de.dorrerel.ndpets.client;

import de.dorrerel.ndpets.common.config.JsonFiles;
import de.dorrerel.ndpets.core.Chances;
import de.dorrerel.ndpets.core.Owner;
import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.mc.PetPayloads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class ClientPets {
    private ClientPets() {}

    /**
     * The client's copy of the server state. state() replaces it whole and clear() resets it.
     */
    private static Owner owner = new Owner();
    private static Chances chances = new Chances();

    /** A line said above a pet, until the given game time. */
    private record Said(String text, long until) {}

    /**
     * Keyed by entity id. An entry is only dropped when it is read after it has expired, or on
     * clear().
     */
    private static final Map<Integer, Said> bubbles = new HashMap<>();

    public static Owner owner() { return owner; }

    public static Chances chances() { return chances; }

    /** Server -> client: replace the mirror, and open the menu if asked and not already open. */
    public static void state(String ownerJson, String chancesJson, boolean open) {
        Owner o = JsonFiles.DATA.fromJson(ownerJson, Owner.class);
        Chances c = Chances.fromWire(chancesJson);
        // If either JSON fails to parse, that half keeps its previous value instead of being
        // emptied.
        if (o != null) { o.tidy(1); owner = o; }
        if (c != null) chances = c;

        Minecraft mc = Minecraft.getInstance();
        // If the menu is already showing, it stays as it is, so a repeated open flag does not
        // rebuild it.
        if (open && !(mc.gui.screen() instanceof PetMenuScreen)) mc.gui.setScreen(new PetMenuScreen());
    }

    /** Something said over a pet. Replacing one still speaking is fine - the newest line wins. */
    public static void bubble(int entity, String text, int ticks) {
        Minecraft mc = Minecraft.getInstance();
        // Without a level the clock starts at 0. At game time 1000 with 60 ticks, the line lasts
        // until tick 1060.
        final long now = mc.level == null ? 0 : mc.level.getGameTime();
        bubbles.put(entity, new Said(text, now + ticks));
    }

    /** What this pet says right now if it is saying anything - and forgets it once quiet. */
    public static String bubbleText(int entity) {
        Said said = bubbles.get(entity);
        if (said == null) return null;
        Minecraft mc = Minecraft.getInstance();
        // The comparison is inclusive, so the line still shows on the until tick. With no level
        // the entry is dropped.
        if (mc.level != null && mc.level.getGameTime() <= said.until) return said.text;
        bubbles.remove(entity);
        return null;
    }

    /** Open the reveal scroll. */
    public static void reveal(String pet, String color, String title, List<String> odds) {
        Minecraft.getInstance().gui.setScreen(new RevealScreen(pet, Shiny.orDefault(color), title, odds));
    }

    /** Send a menu action to the server. */
    public static void act(String action, int slot, String pet, String color) {
        // A null pet or color is sent as an empty string.
        ClientPacketDistributor.sendToServer(new PetPayloads.Action(
                action, slot, pet == null ? "" : pet, color == null ? "" : color));
    }

    /** Forget everything on world leave. */
    public static void clear() {
        owner = new Owner();
        chances = new Chances();
        bubbles.clear();
    }
}
