// Stand-in for GeckoLib's GeoModel (GeckoLib is not available here): where an animatable's model, texture and animations are found.
package com.geckolib.model;

import com.geckolib.renderer.base.GeoRenderState;
import net.minecraft.resources.Identifier;

public abstract class GeoModel<T> {
    /** Adds whatever the resource lookups need to the render state; nothing by default. */
    public void addAdditionalStateData(T animatable, Object relatedObject, GeoRenderState renderState) {}

    public abstract Identifier getModelResource(GeoRenderState renderState);

    public abstract Identifier getTextureResource(GeoRenderState renderState);

    public abstract Identifier getAnimationResource(T animatable);
}
