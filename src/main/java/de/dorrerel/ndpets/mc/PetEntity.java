package de.dorrerel.ndpets.mc;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.core.Steer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidType;

/** <b>A pet in the world.</b>
 *
 * <p>The pet has no brain and no goals: each server tick it walks to its place beside its owner,
 * steps up blocks, falls and swims by hand, and is discarded once its owner is gone. It cannot be
 * hurt, pushed, ridden, teleported or saved. Owner, species and colour are synced so the client
 * can render and animate it; the client itself only interpolates and notes whether it moved. */
public final class PetEntity extends Entity implements GeoEntity {
    /**
     * The owner's UUID travels as a string because the client has no other way to learn the owner;
     * it stays empty until setup().
     */
    private static final EntityDataAccessor<String> OWNER = SynchedEntityData.defineId(PetEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String> OWNER_NAME = SynchedEntityData.defineId(PetEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String> SPECIES = SynchedEntityData.defineId(PetEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String> COLOR = SynchedEntityData.defineId(PetEntity.class, EntityDataSerializers.STRING);

    /** Beyond this distance from its owner the pet stops walking and is put back beside them. */
    public static final double CATCH_UP = 32;

    /** The fall speed added each tick out of water. */
    private static final double GRAVITY = 0.08;

    /** Picks the animation clip for a species, standing or moving; an empty answer plays none. */
    public static BiFunction<String, Boolean, String> clips = (species, moving) -> "";

    /** One RawAnimation per clip, so the controller keeps playing the same loop across ticks. */
    private static final Map<String, RawAnimation> LOOPS = new HashMap<>();

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private final InterpolationHandler interpolation = new InterpolationHandler(this);

    /**
     * On the server this is set by setup(). On the client it is parsed lazily from OWNER.
     */
    private UUID ownerId;
    /** The slot being shown, which places the pet around its owner. */
    private int slot;

    /** Where {@link #walk} left the pet last tick; any other move is undone. */
    private Vec3 home;

    /**
     * The yaw this pet chose last tick, put back each tick so an outside turn does not stick.
     */
    private float facing;
    /**
     * Vertical speed per tick; negative is down.
     */
    private double fall;
    private boolean grounded, walking;
    /**
     * Consecutive walking ticks with little progress.
     */
    private int stuck;

    /** An idle pet's occasional look away from its owner: the ticks it lasts, and the angle. */
    private int glanceTicks;
    /**
     * In the range [-70, 70).
     */
    private float glance;

    /** Client-side: the ticks the pet still counts as moving since its position last changed. */
    private int stepping;

    /** How many blocks below the owner's feet {@link #putBesideOwner} looks for ground. */
    private static final int DROP = 64;

    public PetEntity(EntityType<? extends PetEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(OWNER, "");
        builder.define(OWNER_NAME, "");
        builder.define(SPECIES, "");
        // COLOR starts at the default id, so color() reads sensibly before setup().
        builder.define(COLOR, Shiny.DEFAULT.id);
    }

    /** Sets owner, species, colour and slot as the pet enters the world. */
    public void setup(ServerPlayer owner, String species, Shiny color, int slot) {
        entityData.set(OWNER, owner.getUUID().toString());
        entityData.set(OWNER_NAME, owner.getGameProfile().name());
        entityData.set(SPECIES, species);
        entityData.set(COLOR, color.id);
        // The slot is not synced; only this side knows it.
        this.ownerId = owner.getUUID();
        this.slot = slot;
    }

    /** Changes species and colour in place. */
    public void dress(String species, Shiny color) {
        // Owner and slot stay as they were.
        entityData.set(SPECIES, species);
        entityData.set(COLOR, color.id);
    }

    public String species() {
        return entityData.get(SPECIES);
    }

    public Shiny color() {
        return Shiny.orDefault(entityData.get(COLOR));
    }

    public String ownerName() {
        return entityData.get(OWNER_NAME);
    }

    public UUID ownerId() {
        if (ownerId == null) {
            String raw = entityData.get(OWNER);
            // An empty or malformed id leaves ownerId null, and the next call tries again.
            if (!raw.isEmpty()) try {
                ownerId = UUID.fromString(raw);
            } catch (IllegalArgumentException ignored) {}
        }
        return ownerId;
    }

    public Player owner() {
        UUID id = ownerId();
        // Null also when the owner is not in this pet's level.
        return id == null ? null : level().getPlayerByUUID(id);
    }

    public int slot() {
        return slot;
    }

    /** {@link #stepping}, readable by whatever animates the pet. */
    public boolean stepping() {
        return stepping > 0;
    }

    /**
     * <b>Where the pet stands beside its owner: one corner of a hexagon around them per slot.</b>
     *
     * <p>Returns the x and z offset from the owner; a wider pet stands farther out.
     */
    public double[] placeOffset() {
        // Six corners 60 degrees apart, with x from cos and z from sin. Slot 6 wraps onto slot 0.
        double angle = slot * Math.PI * 2 / 6.0;
        // wider pets stand farther out so they do not overlap
        double radius = 1.5 + getBbWidth() * 0.75;
        return new double[] { Math.cos(angle) * radius, Math.sin(angle) * radius };
    }

    /**
     * <b>One tick of following.</b>
     *
     * <p>On the server the pet stays only while its owner is online in the same level, present
     * and tracking it; then it walks one step. On the client it interpolates and counts whether
     * it is moving.
     */
    @Override
    public void tick() {
        if (!(level() instanceof ServerLevel level)) {
            // the client only follows the synced position and notes whether it moved
            interpolation.interpolate();
            double dx = getX() - xo, dz = getZ() - zo;
            // Squared 1e-4 is 0.01 blocks per tick. Any such step keeps "moving" true for 4 more
            // ticks, so a steady walk does not flicker between clips.
            stepping = dx * dx + dz * dz > 1e-4 ? 4 : Math.max(0, stepping - 1);
            return;
        }
        UUID id = ownerId();
        ServerPlayer owner = id == null ? null : level.getServer().getPlayerList().getPlayer(id);
        // The owner comes from the server's player list, so an offline owner or one in another
        // level discards the pet at once.
        if (owner == null || owner.level() != level || !PetsHouse.present(owner) || !PetsHouse.isTracked(this)) {
            discard();
            return;
        }
        // undo any move the pet did not make itself
        if (home != null && !position().equals(home)) setPos(home);
        setYRot(facing);
        walk(owner);
        // Recorded after walk() so the next tick can tell this move from one made by something
        // else.
        home = position();
        facing = getYRot();
    }

    private void walk(ServerPlayer owner) {
        double[] off = placeOffset();
        double dx = owner.getX() + off[0] - getX();
        double dz = owner.getZ() + off[1] - getZ();
        double toPlace = Math.sqrt(dx * dx + dz * dz);
        double toOwner = Math.sqrt(distanceToSqr(owner));
        // a far owner (checked every ten ticks), the void or lava put the pet back beside its owner
        if ((tickCount % 10 == 0 && toOwner > CATCH_UP) || getY() < level().getMinY() - 16 || in(FluidTags.LAVA, 0)) {
            putBesideOwner(owner);
            return;
        }
        walking = Steer.walking(walking, toPlace, toOwner);
        double vx = 0, vz = 0;
        // Below 1e-3 the direction vector would divide by almost nothing, so the pet stays put.
        if (walking && toPlace > 1e-3) {
            double pace = Steer.pace(toPlace);
            vx = dx / toPlace * pace;
            vz = dz / toPlace * pace;
        }
        // in water the pet floats up, capped; elsewhere it falls with drag, capped
        fall = in(FluidTags.WATER, 0.3)
                ? Math.min(fall + 0.05, 0.12)
                : Math.max((fall - GRAVITY) * 0.98, -3.0);
        Vec3 want = new Vec3(vx, fall, vz),
                moved = collide(want);
        // Positioned directly because move() and the delta-movement setters are overridden to do
        // nothing.
        setPos(getX() + moved.x, getY() + moved.y, getZ() + moved.z);
        // Grounded only when a downward move was cut short by something below.
        grounded = want.y < 0 && moved.y > want.y;
        // landing or a ceiling stops the fall
        if (moved.y != want.y) fall = 0;
        if (walking) {
            // walking but barely moving for 30 ticks: stop when near the owner, otherwise go to them
            stuck = moved.horizontalDistanceSqr() < want.horizontalDistanceSqr() * 0.1
                    ? stuck + 1 : 0;
            // Triggers on the 31st slow tick in a row.
            if (stuck > Steer.STUCK_TICKS) {
                stuck = 0;
                // Within 8 blocks it just gives up walking. Farther out it is put back beside the
                // owner.
                if (toOwner < 8) walking = false;
                else {
                    putBesideOwner(owner);
                    return;
                }
            }
            // face the way it walks
            setYRot(Steer.turn(getYRot(), Steer.yawOf(vx, vz), 25));
        } else {
            stuck = 0;
            // standing still: now and then glance aside
            if (glanceTicks > 0) glanceTicks--;
            else if (random.nextInt(160) == 0) {
                glanceTicks = 20 + random.nextInt(40);
                glance = random.nextFloat() * 140 - 70;
            }
            // otherwise face the owner
            float atOwner = Steer.yawOf(owner.getX() - getX(), owner.getZ() - getZ());
            setYRot(Steer.turn(getYRot(), atOwner + (glanceTicks > 0 ? glance : 0), 8));
        }
    }

    /** Whether the block at the pet's feet, raised by {@code up}, holds this fluid. */
    private boolean in(TagKey<Fluid> fluid, double up) {
        // The position is floored to a block; up=0.3 tests a little above the feet.
        return level().getFluidState(BlockPos.containing(getX(), getY() + up, getZ())).is(fluid);
    }

    /**
     * Moves the box by {@code want} against the blocks. When a standing pet walks into a wall it
     * also tries stepping up (at most 1.5 blocks), across and down again, and keeps that if it
     * gets farther.
     */
    private Vec3 collide(Vec3 want) {
        AABB box = getBoundingBox();
        Vec3 moved = collideBoundingBox(this, want, box, level(), List.of());
        // Blocked when either horizontal axis lost more than 1e-7.
        boolean blocked = Math.abs(moved.x - want.x) > 1e-7 || Math.abs(moved.z - want.z) > 1e-7;
        // Counts as standing if it stood last tick or lands on this move.
        boolean standing = grounded || (want.y < 0 && moved.y > want.y);
        if (!blocked || !standing) return moved;
        // The step rises at most 1.5, moves across at that height, then drops by the same rise.
        // Each leg collides from where the last one ended.
        Vec3 up = collideBoundingBox(this, new Vec3(0, Steer.STEP, 0), box, level(), List.of()),
                across = collideBoundingBox(this, new Vec3(want.x, 0, want.z), box.move(up),
                        level(), List.of()),
                down = collideBoundingBox(this, new Vec3(0, -up.y, 0), box.move(up).move(across),
                        level(), List.of());
        // The height change is the net rise: up minus what the drop gave back.
        Vec3 stepped = new Vec3(across.x, up.y + down.y, across.z);
        // The step is kept only if it gets strictly farther horizontally, so a wall too tall to
        // climb keeps the plain move.
        return stepped.horizontalDistanceSqr() > moved.horizontalDistanceSqr() + 1e-7 ? stepped : moved;
    }

    /** Puts the pet at its place beside the owner, on ground where some is found, otherwise at
     * the owner's height, and resets its walk. */
    public void putBesideOwner(Player owner) {
        double[] off = placeOffset();
        double ax = owner.getX() + off[0], az = owner.getZ() + off[1];
        int px = Mth.floor(ax), pz = Mth.floor(az);
        // Taken from the bottom of the owner's box, so a standing owner's feet block is the search
        // height.
        int oy = Mth.floor(owner.getBoundingBox().minY);
        BlockPos feet = standingRoom(owner, px, oy, pz);
        // Found ground centres the pet in its block. Without ground it goes to the unfloored place
        // at the owner's exact height.
        Vec3 to = feet != null ? Vec3.atBottomCenterOf(feet) : new Vec3(ax, owner.getY(), az);
        snapTo(to.x, to.y, to.z, owner.getYRot(), 0);
        // home and facing are reset here so the next tick does not undo the snap.
        home = position();
        facing = getYRot();
        fall = 0;
        walking = false;
        stuck = 0;
    }

    /** Ground to stand on: first the place itself at the owner's height, then the ring two blocks
     * around it, then the owner's own block, then straight down from the place at most
     * {@link #DROP} blocks; {@code null} when there is none. */
    private BlockPos standingRoom(Player owner, int px, int oy, int pz) {
        BlockPos place = new BlockPos(px, oy, pz);
        if (standable(place)) return place;
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++)
            if (Math.abs(dx) >= 2 || Math.abs(dz) >= 2) {
                BlockPos feet = new BlockPos(px + dx, oy, pz + dz);
                if (standable(feet)) return feet;
            }
        BlockPos own = owner.blockPosition();
        if (standable(own)) return own;
        // At most 65 heights, from oy down to oy - 64. The search stops one above the minimum Y so
        // below() stays inside the world.
        for (int y = oy; y >= Math.max(level().getMinY() + 1, oy - DROP); y--) {
            BlockPos feet = new BlockPos(px, y, pz);
            if (standable(feet)) return feet;
        }
        return null;
    }

    /** Whether {@code feet} is loaded, above a sturdy top face, with two blocks of room. */
    private boolean standable(BlockPos feet) {
        Level level = level();
        // An unloaded position is refused before any block state is read.
        if (!level.isLoaded(feet)) return false;
        BlockPos below = feet.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)
                && level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()
                && level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty();
    }

    @Override
    public InterpolationHandler getInterpolation() {
        return interpolation;
    }

    // --- animation --------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 3 is the transition length in ticks between clips.
        controllers.add(new AnimationController<PetEntity>("move", 3, test -> {
            // no clip, no animation
            String clip = clips.apply(species(), stepping());
            return clip == null || clip.isEmpty()
                    ? PlayState.STOP
                    : test.setAndContinue(
                            LOOPS.computeIfAbsent(clip, c -> RawAnimation.begin().thenLoop(c)));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    // --- inert ------------------------------------------------------------------------

    @Override
    protected void readAdditionalSaveData(ValueInput input) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {}

    @Override
    public void load(ValueInput input) {}

    @Override
    public boolean shouldBeSaved() {
        // Never written to disk, which is why the save and load hooks above are empty.
        return false;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean hurtClient(DamageSource source) {
        return false;
    }

    @Override
    public boolean isInvulnerable() {
        return true;
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean skipAttackInteraction(Entity source) {
        return true;
    }

    // --- immaterial -------------------------------------------------------------------

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        return InteractionResult.PASS;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean canBeHitByProjectile() {
        return false;
    }

    @Override
    public void thunderHit(ServerLevel level, LightningBolt bolt) {}

    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        return true;
    }

    @Override
    public void onExplosionHit(Entity causedBy) {}

    @Override
    public void lavaHurt() {}

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        return false;
    }

    /**
     * Vanilla movement is a no-op, so only walk()'s setPos moves the pet.
     */
    @Override
    public void move(MoverType type, Vec3 delta) {}

    @Override
    public void setDeltaMovement(Vec3 deltaMovement) {}

    @Override
    public void setDeltaMovement(double xd, double yd, double zd) {}

    @Override
    public void addDeltaMovement(Vec3 momentum) {}

    @Override
    public void lerpMotion(Vec3 movement) {}

    @Override
    public void push(Entity entity) {}

    @Override
    public void push(Vec3 impulse) {}

    @Override
    public void push(double xa, double ya, double za) {}

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(Entity other) {
        return false;
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean isPushedByFluid(FluidType type) {
        return false;
    }

    @Override
    public PushReaction getPistonPushReaction() {
        return PushReaction.IGNORE;
    }

    @Override
    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) {}

    @Override
    protected void applyEffectsFromBlocks() {}

    @Override
    public void applyEffectsFromBlocks(Vec3 from, Vec3 to) {}

    @Override
    protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {}

    // --- bound to its owner -----------------------------------------------------------

    @Override
    public void teleportTo(double x, double y, double z) {
        // the pet follows its owner, it is never teleported on its own
    }

    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
        return false;
    }

    @Override
    public Entity teleport(TeleportTransition transition) {
        return null;
    }

    @Override
    public boolean canUsePortal(boolean ignorePassenger) {
        return false;
    }

    @Override
    public void setAsInsidePortal(Portal portal, BlockPos pos) {}

    @Override
    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
        return false;
    }

    @Override
    protected boolean canRide(Entity vehicle) {
        return false;
    }

    @Override
    protected boolean couldAcceptPassenger() {
        return false;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return false;
    }

    /**
     * No shared flag is ever set, so sneaking, sprinting, glowing and burning never show.
     */
    @Override
    protected void setSharedFlag(int flag, boolean value) {}

    @Override
    public void setSharedFlagOnFire(boolean value) {}

    @Override
    public void setRemainingFireTicks(int remainingTicks) {}

    @Override
    public boolean isOnFire() {
        return false;
    }

    @Override
    public boolean displayFireAnimation() {
        return false;
    }

    @Override
    public void setTicksFrozen(int ticks) {}

    @Override
    public boolean canFreeze() {
        return false;
    }

    @Override
    public boolean isCurrentlyGlowing() {
        return false;
    }

    @Override
    public boolean isInvisible() {
        return false;
    }

    /**
     * The pose never changes from its default.
     */
    @Override
    public void setPose(Pose pose) {}

    @Override
    public boolean isIgnoringBlockTriggers() {
        return true;
    }

    @Override
    protected MovementEmission getMovementEmission() {
        return MovementEmission.NONE;
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {}
}
