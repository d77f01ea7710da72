// Stand-in for Minecraft's Entity (the host game is not available here): only what the mod calls and overrides.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed, added;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    // --- what really works ---

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Places the entity and its previous position and rotation at once. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbWidth() {
        // Taken from the type's fixed size, so pose never changes it, unlike the game, where each
        // entity keeps its own dimensions.
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        double h = getBbWidth() / 2.0;
        return new AABB(x - h, y, z - h, x + h, y + getBbHeight(), z + h);
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    /** Yaw 0 looks along +z, yaw 90 along -x; pitch 90 looks down. */
    public Vec3 getViewVector(float partialTick) {
        // Only yaw is interpolated by partialTick and pitch is the current value, whereas the game
        // interpolates both.
        double yaw = Math.toRadians(Mth.rotLerp(partialTick, yRotO, yRot)), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** Takes the entity out of its level for good. */
    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isAddedToLevel() {
        return added;
    }

    /** Called by the level as the entity enters it. */
    public void onAddedToLevel() {
        added = true;
    }

    /** Called by the level as the entity leaves it. */
    public void onRemovedFromLevel() {
        added = false;
    }

    /** How far the box can go by move before a solid block stops it, axis by axis (y, x, z). */
    public static Vec3 collideBoundingBox(Entity entity, Vec3 move, AABB box, Level level, List<VoxelShape> extra) {
        // The entity and the extra shapes are ignored and x always goes before z, whereas the game
        // also collides with those shapes and the world border.
        double dy = clip(level, box, 1, move.y);
        box = box.move(0, dy, 0);
        double dx = clip(level, box, 0, move.x);
        box = box.move(dx, 0, 0);
        return new Vec3(dx, dy, clip(level, box, 2, move.z));
    }

    private static double clip(Level level, AABB box, int axis, double d) {
        if (d == 0) return 0;
        AABB swept = box.expandTowards(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        for (int bx = Mth.floor(swept.minX); bx < swept.maxX; bx++)
            for (int by = Mth.floor(swept.minY); by < swept.maxY; by++)
                for (int bz = Mth.floor(swept.minZ); bz < swept.maxZ; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    // A non-empty collision shape blocks as a full cube here, whereas the game
                    // clips against the shape itself.
                    if (level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) continue;
                    double lo = axis == 0 ? bx : axis == 1 ? by : bz;
                    if (d < 0 && lo + 1 <= box.min(axis) + 1e-7) d = Math.max(d, lo + 1 - box.min(axis));
                    else if (d > 0 && lo >= box.max(axis) - 1e-7) d = Math.min(d, lo - box.max(axis));
                }
        return d;
    }

    // --- the host's behaviour, not simulated here; the pet overrides these ---

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    protected void readAdditionalSaveData(ValueInput input) {}

    protected void addAdditionalSaveData(ValueOutput output) {}

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /**
     * Nothing advances tickCount or stores the old position, whereas in the game the level does
     * both before each call.
     */
    public void tick() {}

    public InterpolationHandler getInterpolation() { return null; }

    /**
     * Only subclass data is read, whereas the game's load first restores position, rotation,
     * motion, UUID and the other base fields.
     */
    public void load(ValueInput input) { readAdditionalSaveData(input); }

    public boolean shouldBeSaved() { return !removed; }

    public boolean hurtClient(DamageSource source) { return false; }

    public boolean isInvulnerable() { return false; }

    public boolean isAttackable() { return true; }

    public boolean skipAttackInteraction(Entity source) { return false; }

    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }

    public boolean isPickable() { return false; }

    public boolean canBeHitByProjectile() { return isPickable(); }

    public void thunderHit(ServerLevel level, LightningBolt bolt) {}

    public boolean ignoreExplosion(Explosion explosion) { return false; }

    public void onExplosionHit(Entity causedBy) {}

    public void lavaHurt() {}

    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) { return false; }

    /**
     * Only collision applies and the mover type is ignored, whereas the game's move also handles
     * step-up, ground and fall state, and block effects.
     */
    public void move(MoverType type, Vec3 delta) { setPos(position().add(collideBoundingBox(this, delta, getBoundingBox(), level, List.of()))); }

    /**
     * Motion is not stored, so this does nothing, whereas the game keeps it as the entity's
     * velocity.
     */
    public void setDeltaMovement(Vec3 deltaMovement) {}

    public void setDeltaMovement(double xd, double yd, double zd) {}

    public void addDeltaMovement(Vec3 momentum) {}

    public void lerpMotion(Vec3 movement) {}

    public void push(Entity entity) {}

    public void push(Vec3 impulse) {}

    public void push(double xa, double ya, double za) {}

    public boolean isPushable() { return false; }

    public boolean canBeCollidedWith(Entity other) { return false; }

    public boolean isPushedByFluid() { return true; }

    public boolean isPushedByFluid(FluidType type) { return isPushedByFluid(); }

    public PushReaction getPistonPushReaction() { return PushReaction.NORMAL; }

    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) {}

    protected void applyEffectsFromBlocks() {}

    public void applyEffectsFromBlocks(Vec3 from, Vec3 to) {}

    protected void checkFallDamage(double ya, boolean onGround, BlockState onState, BlockPos pos) {}

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean resetCamera) {
        // Another level gives false, and the relatives and camera flag are ignored, whereas the
        // game can move the entity to another dimension.
        if (level != this.level) return false;
        snapTo(x, y, z, yRot, xRot);
        return true;
    }

    public Entity teleport(TeleportTransition transition) { return null; }

    public boolean canUsePortal(boolean ignorePassenger) { return true; }

    public void setAsInsidePortal(Portal portal, BlockPos pos) {}

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) { return false; }

    protected boolean canRide(Entity vehicle) { return true; }

    protected boolean couldAcceptPassenger() { return true; }

    protected boolean canAddPassenger(Entity passenger) { return true; }

    protected void setSharedFlag(int flag, boolean value) {}

    public void setSharedFlagOnFire(boolean value) { setSharedFlag(0, value); }

    public void setRemainingFireTicks(int remainingTicks) {}

    public boolean isOnFire() { return false; }

    public boolean displayFireAnimation() { return isOnFire(); }

    public void setTicksFrozen(int ticks) {}

    public boolean canFreeze() { return true; }

    public boolean isCurrentlyGlowing() { return false; }

    public boolean isInvisible() { return false; }

    public void setPose(Pose pose) {}

    public boolean isIgnoringBlockTriggers() { return false; }

    protected MovementEmission getMovementEmission() { return MovementEmission.ALL; }

    public boolean isSilent() { return false; }

    protected void playStepSound(BlockPos pos, BlockState state) {}

    public enum MovementEmission {
        NONE, SOUNDS, EVENTS, ALL
    }

    @Override
    public String toString() {
        return type + "#" + id + " " + position();
    }
}
