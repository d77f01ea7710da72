/*
 * Checks what the pet renderer submits when Steve looks at his pet. It covers the name plate, a
 * speech bubble, walk and idle clips, hiding the drawing while the owner is concealed, and drawing
 * a turtle with a mesh instead of a model.
 */
package de.dorrerel.ndpets.client;

import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.mc.PetEntity;
import de.dorrerel.ndpets.mc.PetPayloads;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PetRendererTest extends GameTest {
    /**
     * First pet in Steve's level; it throws if there is none.
     */
    PetEntity pet() {
        return (PetEntity) host.player.level().entities().stream().filter(e -> e instanceof PetEntity).findFirst().orElseThrow();
    }

    /**
     * Turns Steve toward a point `up` above the pet. Yaw is the negated `atan2` of dx and dz,
     * pitch comes from dy over the horizontal distance, and then one tick passes.
     */
    void lookAt(PetEntity pet, double up) {
        Vec3 eye = host.player.getEyePosition();
        double dx = pet.getX() - eye.x, dy = pet.getY() + up - eye.y, dz = pet.getZ() - eye.z;
        host.player.setYRot((float) Math.toDegrees(-Math.atan2(dx, dz)));
        host.player.setXRot((float) Math.toDegrees(-Math.atan2(dy, Math.hypot(dx, dz))));
        host.tick(1);
    }

    @Test
    void drawsThroughGeckoLibWithPlateBubbleAndConcealment() {
        // With voice off, the only tag expected is the name plate.
        type("pet voice off");
        type("pet grant shiba");
        ClientPets.act("assign", 0, "shiba", "default");
        host.tick(40);
        PetEntity pet = pet();
        lookAt(pet, 0.3);
        SubmitNodeCollector seen = Minecraft.getInstance().renderWorld(1f);
        assertEquals(List.of("Steve's Shiba"), seen.nameTags());
        assertTrue(seen.drawn().getFirst().startsWith("geckolib ndpets:shiba"), seen.drawn()::toString);
        assertTrue(seen.drawn().getFirst().contains("clip move: animation.shiba.idle"), seen.drawn()::toString);

        PetPayloads.send(host.player, new PetPayloads.Bubble(pet.getId(), "Woof", 40));
        // Aiming 5 above the pet shows the bubble text instead of the plate.
        lookAt(pet, 5);
        assertEquals(List.of("Woof"), Minecraft.getInstance().renderWorld(1f).nameTags());

        // Steve moves 9 blocks away, and after 3 ticks the pet is following, so the walk clip is
        // expected.
        host.player.setPos(host.player.getX() + 9, host.player.getY(), host.player.getZ());
        host.tick(3);
        assertTrue(Minecraft.getInstance().renderWorld(1f).drawn().getFirst().contains("animation.shiba.walk"));

        NarutoDestinationClientApi.get().setConcealed(host.player.getUUID(), true);
        seen = Minecraft.getInstance().renderWorld(1f);
        // Concealment is undone before the assertions, so a failure cannot leave it set.
        NarutoDestinationClientApi.get().setConcealed(host.player.getUUID(), false);
        assertEquals(List.of(), seen.drawn());
        assertEquals(List.of(), seen.nameTags());
    }

    @Test
    void drawsTheHostsObjMesh() {
        type("pet voice off");
        type("pet grant turtle");
        ClientPets.act("assign", 0, "turtle", "default");
        host.tick(40);
        lookAt(pet(), 0.3);
        SubmitNodeCollector seen = Minecraft.getInstance().renderWorld(1f);
        // The turtle is drawn as one host mesh with its texture, 24 vertices, plus its name plate.
        assertEquals(List.of("entity_cutout(narutodestination:textures/entity/contract_turtle.png): 24 vertices"), seen.drawn());
        assertEquals(List.of("Steve's Turtle"), seen.nameTags());
    }
}
