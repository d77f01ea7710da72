// Stand-in for GeckoLib's RenderPassInfo (GeckoLib is not available here): one render pass's state and pose.
package com.geckolib.renderer.base;

import com.mojang.blaze3d.vertex.PoseStack;

public final class RenderPassInfo {
    private final GeoRenderState renderState;
    private final PoseStack poseStack;

    public RenderPassInfo(GeoRenderState renderState, PoseStack poseStack) {
        this.renderState = renderState;
        this.poseStack = poseStack;
    }

    public GeoRenderState renderState() {
        return renderState;
    }

    public PoseStack poseStack() {
        return poseStack;
    }
}
