// Stand-in for the host mod's creature art description (the host mod is not available here).
package de.dorrerel.narutodestination.api.client;

import net.minecraft.resources.Identifier;

public final class CreatureArt {
    private CreatureArt() {}

    public enum Kind {
        GECKOLIB,
        OBJ
    }

    /** How one creature is drawn; animations is null for an OBJ model. Height is the model's own height. */
    public record Art(Kind kind, Identifier model, Identifier texture, Identifier animations,
                      String idle, String walk, float height, float scale) {}
}
