package de.dorrerel.ndpets.client;

import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.core.Shiny;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/**
 * Shiny appearance artwork, looked up per species and colour.
 */
public final class ShinyArt {

    private ShinyArt() {}

    /**
     * Caches misses as well as hits, so missing art is probed only once until clear().
     */
    private static final Map<Identifier, Boolean> EXISTS = new HashMap<>();

    /** The shiny appearance's own texture, or null to fall back to the base body. */
    public static Identifier texture(String species, Shiny color) {
        // Plain colours never look anything up.
        return color.isShiny() ? find(DestinationPets.id("textures/shiny/" + species + "/" + color.id + ".png")) : null;
    }

    /** The glow painted behind a shiny, or null to draw nothing. */
    public static Identifier glow(String species, Shiny color) {
        return color.isShiny() ? find(DestinationPets.id("textures/shiny/" + species + "/" + color.id + "_glow.png")) : null;
    }

    /**
     * The id if the resource manager has it, else null. Probed lazily and cached, so a species without this art falls
     * back instead of drawing a missing texture.
     */
    private static Identifier find(Identifier id) {
        // A missing resource caches false and returns null, which callers treat as "use the base
        // body".
        return EXISTS.computeIfAbsent(id, key -> Minecraft.getInstance().getResourceManager().getResource(key).isPresent())
                ? id : null;
    }

    /** Forgets the cached probes, so the next lookup checks the resources again. */
    public static void clear() {
        EXISTS.clear();
    }
}
