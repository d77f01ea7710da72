package de.dorrerel.ndpets.client;

import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.dorrerel.narutodestination.api.client.CreatureArt;
import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.ndpets.core.Owner;
import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.mc.PetEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Renders pets either as an OBJ mesh or through GeckoLib, depending on the species' look. extractRenderState copies what submit needs into a State.
 */
public final class PetRenderer extends EntityRenderer<PetEntity, PetRenderer.State> {

    /** Snapshot of everything submit needs. GeckoLib data rides in {@link #geoState}. */
    public static final class State extends EntityRenderState {
        String species = "";
        PetArt.Look look;
        int tint = -1;
        Identifier texture;
        Identifier glow;
        float bodyYaw;
        Component label;
        Component bubble;                // speech bubble text, null when nothing is said
        EntityRenderState geoState;      // GeckoLib state for GECKOLIB kinds, null for OBJ
    }

    private final Geo geo;

    public PetRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.geo = new Geo(ctx);
        this.shadowRadius = 0.3f;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    /** Owned pets render only while their owner is known and not concealed. */
    @Override
    public boolean shouldRender(PetEntity pet, Frustum frustum, double camX, double camY, double camZ) {
        if (pet.ownerId() == null) {
            return super.shouldRender(pet, frustum, camX, camY, camZ);
        }
        Player owner = pet.owner();
        if (owner == null) {
            return false;
        }
        // A concealed owner hides the pet too.
        return super.shouldRender(pet, frustum, camX, camY, camZ)
                && !NarutoDestinationClientApi.get().looks().concealed(owner);
    }

    @Override
    protected boolean shouldShowName(PetEntity pet, double distanceSq) {
        return false; // the name plate is drawn in submit instead
    }

    @Override
    public void extractRenderState(PetEntity pet, State state, float partialTick) {
        // The parent fills the position and lightCoords that submit reads, so it runs before the
        // pet-specific fields are set.
        super.extractRenderState(pet, state, partialTick);
        state.species = pet.species();
        // A null look means the species has no art: the texture stays null and submit draws
        // nothing.
        state.look = PetArt.of(state.species);
        // A shiny texture takes precedence over the look's texture.
        Identifier shinyTex = ShinyArt.texture(state.species, pet.color());
        state.texture = shinyTex != null ? shinyTex : (state.look == null ? null : state.look.texture());
        // Shiny textures carry their own colour, so they are not tinted.
        state.tint = shinyTex != null ? -1 : pet.color().tint(state.species);
        state.glow = ShinyArt.glow(state.species, pet.color());
        // Interpolating between the previous and current tick keeps the turn smooth between ticks,
        // and rotLerp takes the short way across the 360 wrap.
        state.bodyYaw = Mth.rotLerp(partialTick, pet.yRotO, pet.getYRot());
        // Name plate only while the local player looks at the pet from within 8 blocks.
        boolean looked = lookedAt(pet, state.look);
        state.label = looked
                ? Component.literal(pet.ownerName() + "'s " + Owner.label(pet.species(), pet.color()))
                .withStyle(s -> s.withColor(TextColor.fromRgb(textColor(pet.color()))))
                : null;
        // Speech text is looked up by entity id on every frame, so a bubble disappears as soon as
        // ClientPets stops returning text.
        String talk = ClientPets.bubbleText(pet.getId());
        state.bubble = talk == null ? null : Component.literal(talk);
        // GeckoLib: build its own render state from the live entity.
        state.geoState = (state.look != null && state.look.kind() == CreatureArt.Kind.GECKOLIB)
                ? geo.createRenderState(pet, partialTick)
                : null;
    }

    /**
     * The ray runs 8 blocks from the player's eye along the view direction and must hit a box
     * around the pet. The box is 0.4 of the height to each side, at least 0.3. For example, height
     * 1.5 gives 0.6 each side, a box 1.2 wide, and height 0.5 is clamped to 0.3.
     */
    private static boolean lookedAt(PetEntity pet, PetArt.Look look) {
        Minecraft mc = Minecraft.getInstance();
        // 64 is 8 squared, compared against the squared distance.
        if (mc.player == null || look == null || mc.player.distanceToSqr(pet) > 64.0) {
            return false; // 8 blocks
        }
        double hw = Math.max(0.3, look.height() * 0.4);
        AABB box = new AABB(
                pet.getX() - hw, pet.getY(), pet.getZ() - hw,
                pet.getX() + hw, pet.getY() + look.height(), pet.getZ() + hw);
        var eye = mc.player.getEyePosition();
        var end = eye.add(mc.player.getViewVector(1f).scale(8));
        return box.clip(eye, end).isPresent();
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        PetArt.Look look = state.look;
        if (look == null) {
            return; // species without art are not drawn
        }
        if (look.kind() == CreatureArt.Kind.OBJ) {
            ObjMesh mesh = ObjMesh.get(look.model());
            if (mesh != null) {
                float s = look.drawScale();
                // The lambdas capture these locals rather than the state, so the geometry uses
                // this frame's values.
                Identifier tex = state.texture; int light = state.lightCoords; int tint = state.tint;
                poseStack.pushPose();
                poseStack.mulPose(Axis.YP.rotationDegrees(180f - state.bodyYaw)); // face the pet's body yaw
                // The translation comes before the scale, so it is in world units: with minY -0.5
                // and s 2 it lifts the mesh by 1.0.
                poseStack.translate(0, -mesh.minY * s, 0); // put the mesh's lowest point on the ground
                poseStack.scale(s, s, s);
                collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(tex),
                        (pose, buffer) -> mesh.emit(pose, buffer, light, tint));
                // Fullbright glow pass.
                if (state.glow != null) {
                    collector.submitCustomGeometry(poseStack, RenderTypes.eyes(state.glow),
                            (pose, buffer) -> mesh.emit(pose, buffer, 0xF000F0, -1));
                }
                poseStack.popPose();
            }
        } else if (state.geoState != null) {
            geo.submit(state.geoState, poseStack, collector, cameraState);
        }
        // Labels above the model's top.
        float labelY = look.height() + 0.3f;
        if (state.label != null) {
            collector.submitNameTag(poseStack, new Vec3(0, labelY, 0), 0, state.label, true, state.lightCoords, cameraState);
            labelY += 0.25f;
        }
        if (state.bubble != null) {
            collector.submitNameTag(poseStack, new Vec3(0, labelY, 0), 0, state.bubble, true, state.lightCoords, cameraState);
        }
        // shouldShowName returns false, so this adds no vanilla name tag on top of the ones above.
        super.submit(state, poseStack, collector, cameraState);
    }

    /** Species and colour id handed from the entity to the GeckoLib model and glow layer. */
    private static final DataTicket<String> SPECIES = DataTicket.create("ndpets_species", String.class);
    /**
     * Holds the Shiny id; readers turn it back with Shiny.orDefault.
     */
    private static final DataTicket<String> COLOR = DataTicket.create("ndpets_color", String.class);

    /** GeckoLib renderer for GECKOLIB kinds, with a glow layer. */
    private static final class Geo extends GeoEntityRenderer<PetEntity, EntityRenderState> {
        Geo(EntityRendererProvider.Context ctx) {
            super(ctx, new Model());
            // The outer renderer sets the pet's shadow radius of 0.3.
            this.shadowRadius = 0f;
            this.withRenderLayer(new Glow(this));
        }

        /** Scales by the species' draw scale, as the OBJ path does. */
        @Override
        public void scaleModelForRender(RenderPassInfo info, float widthScale, float heightScale) {
            var rs = info.renderState();
            // This pass only sees the render state, so the species comes from the ticket. With no
            // matching look the scale stays 1.
            PetArt.Look look = PetArt.of(rs.getOrDefaultGeckolibData(SPECIES, ""));
            float s = look == null ? 1f : look.drawScale();
            super.scaleModelForRender(info, widthScale * s, heightScale * s);
        }

        @Override
        protected float calculateYRot(PetEntity pet, float rotationYaw, float partialTick) {
            // Uses the same interpolation as bodyYaw in extractRenderState, so both paths face the
            // same way.
            return Mth.rotLerp(partialTick, pet.yRotO, pet.getYRot()); // body yaw, like the OBJ body
        }

        @Override
        public int getRenderColor(PetEntity entity, Void relatedObject, float partialTicks) {
            // Shiny textures carry their own colour, so they are not tinted.
            return ShinyArt.texture(entity.species(), entity.color()) != null ? -1 : entity.color().tint(entity.species());
        }

        @Override
        public boolean shouldShowName(PetEntity entity, double distanceSqr) {
            // Name plate and bubble come from the outer renderer.
            return false;
        }
    }

    /** Glow layer using the shiny glow texture; skipped when there is none. */
    private static final class Glow extends AutoGlowingGeoLayer {
        Glow(GeoRenderer renderer) {
            super(renderer);
        }

        protected Identifier getTextureResource(GeoRenderState state) {
            return ShinyArt.glow(state.getOrDefaultGeckolibData(SPECIES, ""), Shiny.orDefault(state.getOrDefaultGeckolibData(COLOR, "")));
        }

        @Override
        public void submitRenderTask(RenderPassInfo info, SubmitNodeCollector collector) {
            // Pets without a glow texture get no glow pass at all.
            if (getTextureResource(info.renderState()) != null) {
                super.submitRenderTask(info, collector);
            }
        }
    }

    private static final class Model extends GeoModel<PetEntity> {
        /**
         * Used as the model for species that are not GECKOLIB and as the animation for species
         * without animations.
         */
        private static final Identifier FALLBACK = Identifier.fromNamespaceAndPath("narutodestination", "chicken");

        @Override
        public void addAdditionalStateData(PetEntity entity, Object relatedObject, GeoRenderState renderState) {
            super.addAdditionalStateData(entity, relatedObject, renderState);
            // scaleModelForRender, Glow and this model's resource lookups read these tickets.
            renderState.addGeckolibData(SPECIES, entity.species());
            renderState.addGeckolibData(COLOR, entity.color().id);
        }

        private static PetArt.Look look(GeoRenderState state) {
            return PetArt.of(state.getOrDefaultGeckolibData(SPECIES, ""));
        }

        public Identifier getModelResource(GeoRenderState state) {
            PetArt.Look look = look(state);
            // An OBJ look's model is not a GeckoLib model, so it also gets the fallback.
            return look != null && look.kind() == CreatureArt.Kind.GECKOLIB ? look.model() : FALLBACK;
        }

        public Identifier getTextureResource(GeoRenderState state) {
            PetArt.Look look = look(state);
            Identifier shiny = ShinyArt.texture(state.getOrDefaultGeckolibData(SPECIES, ""), Shiny.orDefault(state.getOrDefaultGeckolibData(COLOR, "")));
            // Same precedence as the outer renderer: the shiny texture first, then the look's
            // texture.
            return shiny != null ? shiny
                    : (look == null ? Identifier.fromNamespaceAndPath("narutodestination", "textures/entity/chicken.png") : look.texture());
        }

        @Override
        public Identifier getAnimationResource(PetEntity entity) {
            // This one reads the species straight from the entity, not from the ticket.
            PetArt.Look look = PetArt.of(entity.species());
            return look != null && look.animations() != null ? look.animations() : FALLBACK;
        }
    }

    /** Name tag colour: the shiny's text colour, white otherwise. */
    static int textColor(Shiny color) {
        // 0xFFFFFF is RGB white.
        return color.isShiny() ? color.textColor : 0xFFFFFF;
    }
}
