/*
 * Subscribes static handlers that cancel or neutralise each event on the list that could hurt,
 * move, mount, teleport or change the dimension of a PetEntity. Most handlers run at HIGHEST
 * priority, so a listener that skips canceled events never sees the attempt. Two run at LOWEST
 * instead. onJoin decides, on the server, whether a pet may enter the level by asking
 * PetsHouse.isJoining. onInvulnerabilityCheck is a final damage guard.
 */
package de.dorrerel.ndpets.mc;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityInvulnerabilityCheckEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Keeps pets unhurtable and immovable, all in one place. Applies to pet entities only.
 */
@EventBusSubscriber(modid = "ndpets")
public final class PetShield {
    private PetShield() {}

    private static boolean pet(Entity entity) {
        return entity instanceof PetEntity;
    }

    // Lowest priority with receiveCanceled: runs last, also on canceled events, so this decides.
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onJoin(EntityJoinLevelEvent event) {
        // On the server, only pets that PetsHouse is currently letting join may enter the level.
        if (event.getEntity() instanceof PetEntity pet) {
            // This sets the canceled flag both ways, so it can also undo an earlier listener's
            // cancel. For example, a pet that is not currently joining on the server is blocked,
            // while the same pet on the client is always let in.
            event.setCanceled(!event.getLevel().isClientSide() && !PetsHouse.isJoining(pet));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(AttackEntityEvent event) {
        if (pet(event.getTarget())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (pet(event.getTarget())) {
            // Besides canceling, the reported interaction result is set to PASS.
            event.setCancellationResult(InteractionResult.PASS);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMount(EntityMountEvent event) {
        // Only mounting is blocked, so dismounting still goes through. It applies whether the pet
        // is the rider or the one being ridden.
        if (event.isMounting() && (pet(event.getEntityMounting()) || pet(event.getEntityBeingMounted()))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTeleport(EntityTeleportEvent event) {
        if (pet(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (pet(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLightning(EntityStruckByLightningEvent event) {
        if (pet(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onImpact(ProjectileImpactEvent event) {
        // Only entity hits are checked, so a projectile that hits a block next to a pet is left to
        // act as usual.
        if (event.getRayTraceResult() instanceof EntityHitResult hit && pet(hit.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onExplosion(ExplosionEvent.Detonate event) {
        // Taking pets out of the affected list spares them the explosion's damage and knockback,
        // while the blast still reaches every other entity.
        event.getAffectedEntities().removeIf(PetShield::pet);
    }

    // Last resort for anything the events above missed; sources that bypass invulnerability
    // still apply.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onInvulnerabilityCheck(EntityInvulnerabilityCheckEvent event) {
        if (pet(event.getEntity()) && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // This only ever sets invulnerability to true; it never clears a value an earlier
            // listener set.
            event.setInvulnerable(true);
        }
    }
}
