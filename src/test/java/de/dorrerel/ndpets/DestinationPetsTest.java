/*
 * Boots the example host for each test and checks two things. First, that loading the mod
 * registers each part the game needs: the entity, the token items, the condition serializer,
 * permissions, payload channels, commands, the escape entry and the renderer. Second, that config
 * files are written with a leading help key, that a restart normalises them, and that an
 * unreadable file is left alone.
 */
package de.dorrerel.ndpets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.dorrerel.narutodestination.api.NarutoDestinationApi;
import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.ndpets.client.ClientPets;
import de.dorrerel.ndpets.client.PetRenderer;
import de.dorrerel.ndpets.core.Chances;
import de.dorrerel.ndpets.core.PetSettings;
import de.dorrerel.ndpets.core.Token;
import de.dorrerel.ndpets.mc.PetEntity;
import de.dorrerel.ndpets.mc.PetPayloads;
import de.dorrerel.ndpets.mc.PetRegistries;
import de.dorrerel.ndpets.mc.PetsHouse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntitySpawnReason;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * `GameTest` gives each test a fresh temporary run folder with the server up and Steve connected,
 * and stops the host afterwards.
 */
class DestinationPetsTest extends GameTest {
    @Test
    void loadingRegistersEveryPart() {
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.getValue(DestinationPets.id("pet")));
        // The item path is the failure message, so a failing token is named.
        for (Token t : Token.values())
            assertNotNull(BuiltInRegistries.ITEM.getValue(DestinationPets.id(t.itemPath())), t.itemPath());
        assertNotNull(NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(DestinationPets.id("token_craftable")));
        var perms = NarutoDestinationApi.get().permissions();
        // `Host.start` gives Steve operator level 4, so both permissions are expected.
        assertTrue(perms.has(host.player, "pets.use") && perms.has(host.player, "pets.admin"));
        for (var type : List.of(PetPayloads.State.TYPE, PetPayloads.Bubble.TYPE, PetPayloads.Reveal.TYPE,
                PetPayloads.Action.TYPE))
            assertTrue(NetworkRegistry.hasChannel(type));
        // Both command roots answer help with "Pets" as the first line.
        assertEquals("Pets", type("nd pet help").getFirst());
        assertEquals("Pets", type("destination pet help").getFirst());
        assertTrue(NarutoDestinationClientApi.get().escapeEntries().contains("Pets"));
        // A pet entity is created only so the dispatcher can be asked which renderer it maps to.
        PetEntity pet = PetRegistries.PET.get().create(host.server.overworld(), EntitySpawnReason.MOB_SUMMONED);
        assertInstanceOf(PetRenderer.class, Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(pet));
        // The clip function takes a species and a moving flag, e.g. "chicken" with `true` gives
        // "animation.chicken.walk".
        assertEquals("animation.chicken.walk", PetEntity.clips.apply("chicken", true));

        type("pet grant turtle");
        assertTrue(ClientPets.owner().owns("turtle"));
        // Ownership is checked on the client both before and after logout.
        Minecraft.getInstance().disconnect();
        assertFalse(ClientPets.owner().owns("turtle"), "logging out clears the client's pets");
    }

    @Test
    void configFilesAppearAndAreWrittenBackNormalised() throws IOException {
        Path dir = run.resolve("config/ndpets");
        // `help` requires "_help" to be the first key and returns its first line, which must equal
        // the first line of the matching `HELP` text.
        assertEquals(PetSettings.HELP.lines().getFirst(), help(dir.resolve("settings.json")));
        assertEquals(Chances.HELP.lines().getFirst(), help(dir.resolve("chances.json")));
        assertTrue(Files.exists(dir.resolve("lines_global.json")));
        assertTrue(Files.isDirectory(dir.resolve("lines")));

        // Chances are kept from before the restart, to compare after the broken file is read.
        Chances running = PetsHouse.chances();
        host.stop();
        Files.writeString(dir.resolve("settings.json"), "{\"startSlots\": 9, \"enabled\": {\"normal\": false}}");
        Files.writeString(dir.resolve("chances.json"), "{ broken");
        host.start();
        JsonObject settings = JsonParser.parseString(Files.readString(dir.resolve("settings.json"))).getAsJsonObject();
        // The camelCase "startSlots" value 9 is not taken: "start_slots" comes back as 6, and the
        // old key is removed.
        assertEquals(6, settings.get("start_slots").getAsInt());
        assertFalse(settings.has("startSlots"));
        // The written "normal": false comes back as "default": false, and "enabled" is filled out
        // to nine entries.
        assertFalse(settings.getAsJsonObject("enabled").get("default").getAsBoolean());
        assertEquals(9, settings.getAsJsonObject("enabled").size());
        // The broken chances file is left exactly as written, and the running values stay in
        // force.
        assertEquals("{ broken", Files.readString(dir.resolve("chances.json")));
        assertEquals(running, PetsHouse.chances(), "a broken file keeps the running values");
    }

    private static String help(Path file) throws IOException {
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals("_help", json.keySet().iterator().next());
        return json.getAsJsonArray("_help").get(0).getAsString();
    }
}
