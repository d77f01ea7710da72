// Stand-in for GeckoLib's AutoGlowingGeoLayer (GeckoLib is not available here): a fullbright pass of a glow mask.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public class AutoGlowingGeoLayer {
    protected final GeoRenderer<?> renderer;

    public AutoGlowingGeoLayer(GeoRenderer<?> renderer) {
        this.renderer = renderer;
    }

    /** The glow mask: the model's texture with "_glowmask" before ".png". */
    protected Identifier getTextureResource(GeoRenderState state) {
        Identifier base = renderer.getGeoModel().getTextureResource(state);
        return Identifier.fromNamespaceAndPath(base.getNamespace(), base.getPath().replace(".png", "_glowmask.png"));
    }

    /** Draws the model again with the mask, fullbright. */
    public void submitRenderTask(RenderPassInfo info, SubmitNodeCollector collector) {
        collector.note("glow layer " + RenderTypes.eyes(getTextureResource(info.renderState())));
    }
}
