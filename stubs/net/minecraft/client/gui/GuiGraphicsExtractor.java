// Stand-in for Minecraft's GuiGraphicsExtractor (the game's client is not available here): keeps the texts and portraits drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class GuiGraphicsExtractor {
    /** A text drawn, at its screen position (after the pose) and ARGB colour. */
    public record Text(String text, int x, int y, int color) {
        @Override
        public String toString() {
            return "(" + x + "," + y + ") " + text;
        }
    }

    /** An entity drawn into a screen box, with what its renderer submitted. */
    public record Portrait(int x0, int y0, int x1, int y1, float scale, List<String> drawn) {
        @Override
        public String toString() {
            return "[" + x0 + "," + y0 + " - " + x1 + "," + y1 + "] " + String.join("; ", drawn);
        }
    }

    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Text> texts = new ArrayList<>();
    private final List<Portrait> portraits = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        texts.add(new Text(text, Math.round(at.x), Math.round(at.y), color));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    // Shapes, textures, clipping and layering draw nothing here.

    public void fill(int x0, int y0, int x1, int y1, int color) {}

    public void fillGradient(int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {}

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {}

    public void enableScissor(int x0, int y0, int x1, int y1) {}

    public void disableScissor() {}

    public void nextStratum() {}

    /** Draws the entity state into the box: its renderer submits it, posed and scaled, and what it drew is kept. */
    public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation,
                       Quaternionf cameraRotation, int x0, int y0, int x1, int y1) {
        PoseStack poseStack = new PoseStack();
        poseStack.translate((x0 + x1) / 2.0, (y0 + y1) / 2.0, 0);
        poseStack.scale(scale, scale, -scale);
        poseStack.translate(translation.x, translation.y, translation.z);
        poseStack.mulPose(rotation);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        Minecraft.getInstance().getEntityRenderDispatcher()
                .submit(state, new CameraRenderState(), 0, 0, 0, poseStack, collector);
        portraits.add(new Portrait(x0, y0, x1, y1, scale, collector.drawn()));
    }

    // ---- host side ----

    /** Every text drawn this frame, in order. */
    public List<Text> texts() {
        return texts;
    }

    /** Every entity portrait drawn this frame, in order. */
    public List<Portrait> portraits() {
        return portraits;
    }
}
