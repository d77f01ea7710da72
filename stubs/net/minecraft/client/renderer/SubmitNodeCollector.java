// Stand-in for Minecraft's SubmitNodeCollector (the game's renderer is not available here): runs geometry into a counting buffer and keeps the name tags and what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class SubmitNodeCollector {
    /** Writes some geometry into the buffer, in the given pose. */
    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }

    private final List<String> nameTags = new ArrayList<>();
    private final List<String> drawn = new ArrayList<>();

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        Counter counter = new Counter();
        renderer.render(poseStack.last(), counter);
        drawn.add(renderType + ": " + counter.vertices + " vertices");
    }

    public void submitNameTag(PoseStack poseStack, Vec3 offset, int yOffset, Component text, boolean seeThrough,
                              int light, CameraRenderState camera) {
        nameTags.add(text.getString());
    }

    // ---- host side ----

    /** Notes a draw that is not made of custom geometry (a GeckoLib model, a layer). */
    public void note(String what) {
        drawn.add(what);
    }

    /** The text of every name tag submitted, in order. */
    public List<String> nameTags() {
        return nameTags;
    }

    /** One line per draw submitted, in order. */
    public List<String> drawn() {
        return drawn;
    }

    /** Takes vertices and counts them. */
    private static final class Counter implements VertexConsumer {
        int vertices;

        @Override public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { vertices++; return this; }

        @Override public VertexConsumer setColor(int argb) { return this; }

        @Override public VertexConsumer setUv(float u, float v) { return this; }

        @Override public VertexConsumer setOverlay(int overlay) { return this; }

        @Override public VertexConsumer setLight(int light) { return this; }

        @Override public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
    }
}
