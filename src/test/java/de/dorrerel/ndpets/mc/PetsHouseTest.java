/*
 * Checks that the mod keeps one live pet for each filled slot of each player who is present. Pets
 * disappear and come back as the player hides and shows them, dies and respawns, switches to
 * spectator and back, changes dimension or leaves. Pets added outside the mod are refused, and
 * pets of a removed player are swept away. Pets speak only while voice is on, and per-player save
 * files are written, read back, and left untouched when they cannot be parsed. out() grants the
 * pet and colour by command, then assigns it to a slot through the client.
 */
package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;


import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.client.ClientPets;
import de.dorrerel.ndpets.core.Shiny;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class PetsHouseTest extends GameTest {
    private void out(int slot, String pet, String colour) {
        type("pet grant " + pet + " " + colour);
        ClientPets.act("assign", slot, pet, colour);
    }

    @Test
    void onePetPerFilledSlotWhilePresent() {
        ServerLevel world = host.server.overworld();
        // With three slots, filling 0 and 2 leaves slot 1 empty, so exactly two pets are expected.
        type("pet slots set 3");
        out(0, "turtle", "default");
        out(2, "snake", "red");
        // Entries are "species colour", expected in this order rather than in the order they were
        // assigned.
        List<String> both = List.of("snake red", "turtle default");
        assertEquals(both, petsSeen(world));
        for (PetEntity p : pets(world)) {
            assertTrue(p.distanceToSqr(host.player) < 4 * 4);
            assertEquals(host.player.getUUID(), p.ownerId());
        }
        // One tick lets the client level receive the same two pets.
        host.tick(1);
        assertEquals(both, petsSeen(Minecraft.getInstance().level));

        type("pet hide");
        assertEquals(List.of(), petsSeen(world));
        type("pet show");
        assertEquals(both, petsSeen(world));
        host.player.die();
        // Death clears the pets within 20 ticks; respawn brings them back with no wait.
        host.tick(20);
        assertEquals(List.of(), petsSeen(world));
        host.player.respawn();
        assertEquals(both, petsSeen(world));
        host.player.setGameMode(GameType.SPECTATOR);
        host.tick(20);
        assertEquals(List.of(), petsSeen(world));
        host.player.setGameMode(GameType.SURVIVAL);
        host.tick(20);
        assertEquals(both, petsSeen(world));
        // Changing dimension moves both pets from the overworld to the nether at once.
        host.player.changeDimension(host.server.nether());
        assertEquals(List.of(), petsSeen(world));
        assertEquals(both, petsSeen(host.server.nether()));
        host.server.leave(host.player);
        assertEquals(List.of(), petsSeen(host.server.nether()));
    }

    @Test
    void onlyTheModsOwnSpawnsJoinAndStraysAreSwept() {
        ServerLevel world = host.server.overworld();
        PetEntity foreign = PetRegistries.PET.get().create(world, EntitySpawnReason.MOB_SUMMONED);
        foreign.setup(host.player, "turtle", Shiny.DEFAULT, 0);
        // A pet that is created and set up by hand is still refused by addFreshEntity, so it never
        // shows up in the level.
        assertFalse(world.addFreshEntity(foreign));
        assertEquals(List.of(), petsSeen(world));

        ServerPlayer alex = host.server.join("Alex", false);
        // A console command rolls a default pet for Alex, which gives exactly one pet in the
        // overworld.
        console("pet randomize default Alex");
        assertEquals(1, pets(world).size());
        // Alex is dropped from the player list rather than through leave(), and the leftover pet
        // must still be gone within 20 ticks.
        host.server.getPlayerList().remove(alex);
        host.tick(20);
        assertEquals(List.of(), petsSeen(world));
    }

    @Test
    void petSpeaksWithVoiceOn() throws IOException {
        // The only line contains the owner placeholder, which is expected to show up as the
        // player's name, Steve.
        Files.writeString(run.resolve("config/ndpets/lines_global.json"), "[\"Hello <owner>!\"]");
        // A chance of 1 per second means a line is due within the 20 ticks, one second, that are
        // waited after voice is switched on.
        settings(s -> s.addProperty("speak_chance_per_second", 1));
        out(0, "turtle", "default");
        int pet = pets(host.server.overworld()).getFirst().getId();
        type("pet voice off");
        host.tick(40);
        // 40 ticks with voice off must produce no bubble.
        assertNull(ClientPets.bubbleText(pet));
        type("pet voice on");
        host.tick(20);
        assertEquals("Hello Steve!", ClientPets.bubbleText(pet));
    }

    @Test
    void savesAreWrittenAndReadBack() throws IOException {
        out(0, "turtle", "red");
        // Saves are one JSON file per player, named by the player's UUID under world/ndpets, and
        // this one must mention the species.
        Path file = run.resolve("world/ndpets/" + host.player.getUUID() + ".json");
        assertTrue(Files.readString(file).contains("\"turtle\""));
        host.stop();
        // The restart must load the red turtle back from that file.
        host.start();
        assertEquals(List.of("turtle red"), petsSeen(host.server.overworld()));

        ServerPlayer alex = host.server.join("Alex", false);
        host.server.leave(alex);
        Path broken = file.resolveSibling(alex.getUUID() + ".json");
        // An unparsable save for Alex must stay exactly as written through a list command, a join
        // and leave, a join that stays, and a server stop.
        Files.writeString(broken, "{ broken");
        type("pet list Alex");
        assertEquals("{ broken", Files.readString(broken));
        host.server.leave(host.server.join("Alex", false));
        host.server.join("Alex", false);
        host.stop();
        assertEquals("{ broken", Files.readString(broken));
        host.start();
    }
}
