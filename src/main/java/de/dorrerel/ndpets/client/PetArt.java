package de.dorrerel.ndpets.client;

import de.dorrerel.narutodestination.api.client.CreatureArt;
import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.core.Appearance;
import de.dorrerel.ndpets.mc.PetEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Which art a species is drawn with: our own first, otherwise Naruto Destination's creature art for
 * species taken from the mod. Null for a species neither covers.
 */
public final class PetArt {
    private PetArt() {}

    /** What a client needs to draw one species, whichever side supplied it. */
    public record Look(CreatureArt.Kind kind,
                       Identifier model, Identifier texture, Identifier animations,
                       String idle, String walk, float drawScale, float height) {}

    /**
     * computeIfAbsent does not store a null result, so a species with no art is resolved, and
     * warned about, again on every call.
     */
    private static final Map<String, Look> CACHE = new HashMap<>();

    /** The art to draw a species in, resolved once and cached. */
    public static Look of(String species) {
        // Null or empty species return null without touching the cache.
        if (species == null || species.isEmpty()) return null;
        return CACHE.computeIfAbsent(species, PetArt::resolve);
    }

    private static Look resolve(String species) {
        // The mod's own art takes precedence over Destination's art.
        final Appearance.Own own = Appearance.OWN.get(species);
        if (own != null) {
            final Identifier id = DestinationPets.id(species);
            return new Look(CreatureArt.Kind.GECKOLIB, id,
                    DestinationPets.id("textures/entity/" + species + ".png"), id,
                    "animation." + species + ".idle", "animation." + species + ".walk",
                    own.height() / own.modelHeight(), own.height());
        }
        final Appearance.FromMod source = Appearance.FROM_MOD.get(species);
        if (source == null) return null;
        final CreatureArt.Art art = NarutoDestinationClientApi.get().creatures().art(source.creature()).orElse(null);
        if (art == null) {
            DestinationPets.LOGGER.warn("[ndpets] Naruto Destination has no art for {} ({}); that pet is not drawn",
                    species, source.creature());
            return null;
        }
        return new Look(art.kind(), art.model(), art.texture(), art.animations(), art.idle(), art.walk(),
                source.height() / art.height() * art.scale(), source.height());
    }

    /** Hook the animation clip lookup into the pet entity. */
    public static void install() {
        // This replaces the entity's static clip lookup for the whole client.
        PetEntity.clips = (species, moving) -> {
            Look look = of(species);
            // An undrawn species gets an empty clip name rather than null.
            return look == null ? "" : moving ? look.walk() : look.idle();
        };
    }
}
