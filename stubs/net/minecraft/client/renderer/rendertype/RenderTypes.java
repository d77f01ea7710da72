// Stand-in for Minecraft's RenderTypes (the game's renderer is not available here): the two the mod draws with.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    /** Fullbright, drawn over the model. */
    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", texture);
    }
}
