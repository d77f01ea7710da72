/*
 * Checks that a pet is shut off from the game. NeoForge events aimed at a pet are canceled or
 * filtered, while the same events aimed at the player go through, and the pet's own methods refuse
 * damage, riding, teleporting and pushing. pet() builds a turtle for the player without adding it
 * to any level. canceled() and invulnerable() post an event on the main bus and read the result
 * that the listeners leave behind.
 */
package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.core.Shiny;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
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

import org.junit.jupiter.api.Test;

class PetShieldTest extends GameTest {
    private PetEntity pet() {
        PetEntity pet = PetRegistries.PET.get().create(host.server.overworld(), EntitySpawnReason.MOB_SUMMONED);
        pet.setup(host.player, "turtle", Shiny.DEFAULT, 0);
        return pet;
    }

    private static boolean canceled(Event event) {
        // post returns the event it was given, so this reads the cancel flag after every listener
        // has run; a non-cancellable event would fail the cast.
        return ((ICancellableEvent) NeoForge.EVENT_BUS.post(event)).isCanceled();
    }

    private static boolean invulnerable(Entity e, DamageSource source) {
        // The starting value passed in is false, so a true result can only come from a listener.
        return NeoForge.EVENT_BUS.post(new EntityInvulnerabilityCheckEvent(e, source, false)).isInvulnerable();
    }

    @Test
    void eventsAtAPetAreRefusedAndOthersPass() {
        PetEntity pet = pet();
        var steve = host.player;
        ServerLevel world = host.server.overworld();
        assertTrue(canceled(new AttackEntityEvent(steve, pet)));
        assertFalse(canceled(new AttackEntityEvent(steve, steve)));
        var use = new PlayerInteractEvent.EntityInteract(steve, InteractionHand.MAIN_HAND, pet);
        assertTrue(canceled(use));
        // Canceling is not enough on its own: the result handed back for the interaction must also
        // be PASS.
        assertEquals(InteractionResult.PASS, use.getCancellationResult());
        // The pet may neither mount nor be mounted, but a dismount, with false as the last
        // argument, still goes through.
        assertTrue(canceled(new EntityMountEvent(steve, pet, world, true)));
        assertTrue(canceled(new EntityMountEvent(pet, steve, world, true)));
        assertFalse(canceled(new EntityMountEvent(steve, pet, world, false)));
        assertTrue(canceled(new EntityTeleportEvent(pet, 9, 0, 9)));
        assertTrue(canceled(new EntityTravelToDimensionEvent(pet, host.server.nether())));
        assertTrue(canceled(new EntityStruckByLightningEvent(pet, null)));
        assertTrue(canceled(new ProjectileImpactEvent(steve, new EntityHitResult(pet))));
        assertFalse(canceled(new ProjectileImpactEvent(steve, new EntityHitResult(steve))));
        List<Entity> hit = new ArrayList<>(List.of(pet, steve));
        // Detonate is not canceled; instead the pet must be taken out of the affected list itself,
        // leaving only the player in it.
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(world, null, hit));
        assertEquals(List.of(steve), hit);
        assertTrue(invulnerable(pet, new DamageSource()));
        // A source with the bypasses-invulnerability tag still reaches the pet, and the player is
        // never made invulnerable.
        assertFalse(invulnerable(pet, new DamageSource(DamageTypeTags.BYPASSES_INVULNERABILITY)));
        assertFalse(invulnerable(steve, new DamageSource()));
        // Even a pet that is set up for an owner is refused when it joins a server level this way,
        // while a join to a client level is not blocked.
        assertTrue(canceled(new EntityJoinLevelEvent(pet, world)));
        assertFalse(canceled(new EntityJoinLevelEvent(pet, new ClientLevel("overworld"))));
    }

    @Test
    void petRefusesHarmRidingAndTeleport() {
        PetEntity pet = pet();
        ServerLevel world = host.server.overworld();
        // Damage from a plain source is rejected and reported as not applied.
        assertFalse(pet.hurtServer(world, new DamageSource(), 5));
        assertTrue(pet.isInvulnerable());
        assertFalse(pet.isAttackable());
        assertFalse(pet.startRiding(host.player, true, true));
        assertFalse(pet.teleportTo(world, 9, 0, 9, Set.of(), 0, 0, false));
        // teleportTo and push return nothing, so the check is that the pet is still at its
        // starting X and Z of 0.
        pet.teleportTo(9, 0, 9);
        pet.push(1, 0, 0);
        assertEquals(0, pet.getX());
        assertEquals(0, pet.getZ());
        // A transition teleport gives no entity back, and portals are refused as well.
        assertNull(pet.teleport(new TeleportTransition()));
        assertFalse(pet.canUsePortal(true));
    }
}
