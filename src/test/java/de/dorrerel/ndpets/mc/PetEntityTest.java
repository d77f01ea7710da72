/*
 * Checks how a spawned pet moves relative to its owner: it walks to a spot beside the player and
 * stays still once inside a stopping band, it is put back near an owner who is suddenly far away,
 * and it drops to ground level after being left in the air. out() grants and assigns a turtle,
 * then keeps the first pet found in the overworld for the assertions.
 */
package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.client.ClientPets;
import de.dorrerel.ndpets.core.Steer;

import org.junit.jupiter.api.Test;

class PetEntityTest extends GameTest {
    private PetEntity pet;

    private void out() {
        type("pet grant turtle");
        ClientPets.act("assign", 0, "turtle", "default");
        pet = pets(host.server.overworld()).getFirst();
    }

    private double toPlace() {
        double[] off = pet.placeOffset();
        // Horizontal distance only: the two placeOffset entries are added to the player's X and Z,
        // and Y plays no part.
        return Math.hypot(host.player.getX() + off[0] - pet.getX(), host.player.getZ() + off[1] - pet.getZ());
    }

    @Test
    void walksToItsPlaceAndStopsInTheGraceZone() {
        out();
        host.player.setPos(12.5, 0, 0.5);
        host.tick(80);
        double at = toPlace();
        // The distance must lie in (STOP - FASTEST, STOP], so the pet is inside the stop range but
        // not far inside it; the next 20 ticks must then leave X and Z unchanged.
        assertTrue(at <= Steer.STOP && at > Steer.STOP - Steer.FASTEST, "at " + at);
        double x = pet.getX(), z = pet.getZ();
        host.tick(20);
        assertEquals(x, pet.getX());
        assertEquals(z, pet.getZ());
        assertEquals(0, pet.getY());
    }

    @Test
    void putBackBesideAFarOwner() {
        out();
        host.player.setPos(200.5, 0, 0.5);
        host.tick(10);
        assertTrue(pet.distanceToSqr(host.player) < 4 * 4);
        assertEquals(0, pet.getY());
    }

    @Test
    void fallsToTheGround() {
        host.player.setPos(0.5, 66, 0.5);
        // Moving the player first makes the pet spawn at height 66, which the fall is measured
        // from.
        out();
        assertEquals(66, pet.getY());
        host.player.setPos(0.5, 35, 0.5);
        host.tick(3);
        // After 3 ticks the pet has fallen a little, to between 60 and 66 exclusive; after 100
        // more it rests at 0.
        assertTrue(pet.getY() < 66 && pet.getY() > 60, "y " + pet.getY());
        host.tick(100);
        assertEquals(0, pet.getY());
    }
}
