package de.dorrerel.ndpets.client;

import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.mc.PetEntity;
import de.dorrerel.ndpets.mc.PetRegistries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.EntitySpawnReason;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** GUI model boxes: pets drawn through their {@link PetRenderer} using dummy entities kept per species and colour on negative ids. */
public final class Portraits {
    private Portraits() {}

    /**
     * Keys are species + ":" + shiny id. Dummies live across frames until a level change or
     * clear().
     */
    private static final Map<String, PetEntity> DUMMIES = new HashMap<>();
    /**
     * Ids count down from here and are never reused, so they stay apart from the positive ids the
     * level hands out. Rebuilt dummies get fresh ids.
     */
    private static int nextId = -1_000_000;

    /** One dummy per {@code species:shiny} key. */
    private static PetEntity dummy(String species, Shiny shiny) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return null; // no level to put a dummy in yet
        }
        // If create returns null, computeIfAbsent stores nothing and the next call tries again.
        PetEntity dummy = DUMMIES.computeIfAbsent(species + ":" + shiny.id, k -> {
            PetEntity pet = PetRegistries.PET.get().create(mc.level, EntitySpawnReason.LOAD);
            if (pet != null) {
                pet.setId(nextId--);
                pet.dress(species, shiny);
            }
            return pet;
        });
        // Dummies belong to the level they were made in: after a level change they are rebuilt.
        if (dummy != null && dummy.level() != mc.level) {
            // The rebuilt dummy is made in mc.level, so the recursion goes only one step deep.
            DUMMIES.clear();
            return dummy(species, shiny);
        }
        return dummy;
    }

    /** Draws the species (and shiny) into the given box, turned by yawDeg. */
    public static void draw(GuiGraphicsExtractor g, String species, Shiny shiny, int x0, int y0, int x1, int y1, float yawDeg) {
        PetArt.Look look = PetArt.of(species);
        // Species without art get no dummy.
        PetEntity dummy = look == null ? null : dummy(species, shiny);
        if (dummy == null) {
            return;
        }
        dummy.setYRot(180f + yawDeg); // a 180 bias makes the default face the viewer
        dummy.yRotO = dummy.getYRot(); // no interpolation between frames
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        EntityRenderer<? super PetEntity, ?> renderer = dispatcher.getRenderer(dummy);
        // A partial tick of 1 takes the current values, which match the previous ones set above.
        EntityRenderState state = renderer.createRenderState(dummy, 1f);
        state.shadowPieces.clear(); // no ground shadow in a portrait
        // Zero means no outline.
        state.outlineColor = 0;
        state.lightCoords = 0xF000F0; // fullbright
        // Plain portrait: no name plate or speech bubble.
        if (state instanceof PetRenderer.State s) {
            s.label = null;
            s.bubble = null;
            if (s.geoState != null) {
                // The GeckoLib state keeps its own light, so it needs fullbright too or it would
                // keep world lighting.
                s.geoState.lightCoords = 0xF000F0;
            }
        }
        // The model fills 70% of the box. For a 100x80 box and height 2: boxH 56 and boxW 70 give
        // min(28, 35), which is 28 per block.
        float boxH = (y1 - y0) * 0.7f;
        float boxW = (x1 - x0) * 0.7f;
        float size = Math.min(boxH / look.height(), boxW / Math.max(0.5f, look.height()));
        // GUI y grows downward, so half a turn about Z stands the model upright.
        Quaternionf rotation = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf pitch = new Quaternionf().rotateX((float) Math.toRadians(-10.0)); // slight view from above
        rotation.mul(pitch);
        // Offsetting by half the height centres the model vertically in the box.
        g.entity(state, size, new Vector3f(0f, look.height() / 2f, 0f), rotation, pitch, x0, y0, x1, y1);
    }

    /** Drops all dummies; they are rebuilt on the next draw. */
    public static void clear() {
        DUMMIES.clear();
    }
}
