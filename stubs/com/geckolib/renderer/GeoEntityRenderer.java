// Stand-in for GeckoLib's GeoEntityRenderer (GeckoLib is not available here): runs model and controllers, notes the model drawn.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.AnimationController;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;

public class GeoEntityRenderer<T extends Entity & GeoEntity, R extends EntityRenderState>
        extends EntityRenderer<T, R> implements GeoRenderer<T> {
    private static final DataTicket<Float> YAW = DataTicket.create("geckolib_yaw", Float.class);
    private static final DataTicket<Integer> COLOUR = DataTicket.create("geckolib_colour", Integer.class);
    private static final DataTicket<String> ANIMATIONS = DataTicket.create("geckolib_animations", String.class);
    private static final DataTicket<String> CLIPS = DataTicket.create("geckolib_clips", String.class);

    private final GeoModel<T> model;
    private final List<AutoGlowingGeoLayer> layers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T, R> withRenderLayer(AutoGlowingGeoLayer layer) {
        layers.add(layer);
        return this;
    }

    /** A plain entity state; it carries the GeckoLib tickets itself. */
    @Override
    @SuppressWarnings("unchecked")
    public R createRenderState() {
        return (R) new EntityRenderState();
    }

    /** Runs the animation controllers (noting the clips chosen), then lets the model add its data. */
    @Override
    public void extractRenderState(T entity, R state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.addGeckolibData(YAW, calculateYRot(entity, entity.getYRot(), partialTick));
        state.addGeckolibData(COLOUR, getRenderColor(entity, null, partialTick));
        state.addGeckolibData(ANIMATIONS, String.valueOf(model.getAnimationResource(entity)));
        List<String> clips = new ArrayList<>();
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManager().controllers()) {
            controller.process();
            if (controller.getCurrentAnimation() != null) {
                clips.add(controller.getName() + ": " + controller.getCurrentAnimation());
            }
        }
        state.addGeckolibData(CLIPS, clips.isEmpty() ? "none" : String.join(", ", clips));
        model.addAdditionalStateData(entity, null, state);
    }

    protected float calculateYRot(T entity, float rotationYaw, float partialTick) {
        return rotationYaw;
    }

    /** ARGB tint of the model; -1 is none. */
    public int getRenderColor(T entity, Void relatedObject, float partialTick) {
        return -1;
    }

    public void scaleModelForRender(RenderPassInfo info, float widthScale, float heightScale) {
        info.poseStack().scale(widthScale, heightScale, widthScale);
    }

    @Override
    public void submit(R state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - state.getOrDefaultGeckolibData(YAW, 0f)));
        RenderPassInfo info = new RenderPassInfo(state, poseStack);
        scaleModelForRender(info, 1f, 1f);
        float scale = poseStack.last().pose().getScale(new Vector3f()).y;
        // GeckoLib draws the baked model's geometry with this render type, but this stub draws
        // nothing: it only writes a text note naming the model, render type, animation file,
        // chosen clips, tint and the vertical scale left after scaleModelForRender.
        collector.note(String.format("geckolib %s as %s, animations %s, clip %s, colour %08X, scale %.2f",
                model.getModelResource(state), RenderTypes.entityCutout(model.getTextureResource(state)),
                state.getOrDefaultGeckolibData(ANIMATIONS, ""), state.getOrDefaultGeckolibData(CLIPS, "none"),
                state.getOrDefaultGeckolibData(COLOUR, -1), scale));
        for (AutoGlowingGeoLayer layer : layers) layer.submitRenderTask(info, collector);
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}
