/*
 * Drives the /pet and /petadmin commands end to end on a test server, with the host player at
 * admin level. type and console run a command as the player or the console and return the reply
 * lines. Rosters are checked through PetsHouse.peek and pet entities are counted in the overworld.
 * The tests cover the menu, help, lists and paging, hide/show/voice, grants and revokes with
 * notices, rolls for offline players, slots, the petadmin tree and config reload.
 */
package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.client.ClientPets;
import de.dorrerel.ndpets.client.PetMenuScreen;
import de.dorrerel.ndpets.client.RevealScreen;
import de.dorrerel.ndpets.core.Shiny;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.Test;

class PetCommandsTest extends GameTest {
    /**
     * The offline-mode UUID for that name, so the roster can be reached by name or by this UUID
     * after the player leaves.
     */
    private static final UUID ALEX = UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes());

    @Test
    void menuAndHelp() {
        // Typed by the player, bare pet opens the menu screen and prints nothing; from the console
        // it prints a count with a help chip.
        assertEquals(List.of(), type("pet"));
        assertInstanceOf(PetMenuScreen.class, Minecraft.getInstance().gui.screen());
        assertEquals("The server has 40 pets; the menu opens for a player. [Help]", console("pet").getFirst());
        assertEquals("/pet help", chip(host.server.console().getLast()));

        // At level 0 help has seven lines and leaves out the admin commands and the player
        // argument.
        host.player.setPermissionLevel(0);
        List<String> help = type("pet help");
        assertEquals(7, help.size());
        assertTrue(help.contains("  /pet list  what you own and have out"));
        assertTrue(help.stream().noneMatch(l -> l.contains("grant") || l.contains("[player]")));
    }

    @Test
    void listsOwnOthersAndEveryPet() {
        type("pet grant turtle");
        type("pet grant turtle red");
        // In order: heading, counts, what is out with the voice setting, owned pets with colours,
        // and the pity count.
        assertEquals(List.of("Your pets", "1 of 40 pets, 1 of 6 slots.", "Out: none. Voice: on.",
                "Owns turtle (default, red).", "Rolls since the last shiny: 0."), type("pet list"));
        // Join and leave again so an offline player with a roster can be listed by name or UUID.
        host.server.leave(host.server.join("Alex", false));
        assertEquals("Pets of Alex", type("pet list Alex").getFirst());
        assertEquals("Pets of Alex", type("pet list " + ALEX).getFirst());
        UUID stranger = UUID.randomUUID();
        // A UUID with no player behind it still lists, headed by the UUID itself.
        assertEquals("Pets of " + stranger, type("pet list " + stranger).getFirst());
        // The console has no roster of its own, so it must name a player.
        assertTrue(console("pet list").getFirst().contains("player is required"));

        // The all view shows ten pets between a heading and a page bar, so 40 pets make 4 pages.
        List<String> page = type("pet list all");
        assertEquals(12, page.size());
        assertEquals("  Turtle - turtle, yours in Default, Red", page.get(1));
        assertEquals("Page 1/4 · 40 pets  [Next »]", page.getLast());
        page = type("pet list all 4");
        assertEquals("  Chicken - chicken", page.get(10));
        assertEquals("[« Prev]  Page 4/4 · 40 pets", page.getLast());
        // A page past the end gives only the page count.
        assertEquals(List.of("There are 4 pages."), type("pet list all 5"));

        host.player.setPermissionLevel(0);
        assertEquals(4, type("pet list").size());
        // Without admin, another player's list is not offered.
        assertTrue(type("pet list Alex").getFirst().startsWith("Unknown argument"));
    }

    @Test
    void hideShowAndVoice() {
        // A default roll with one slot puts the new pet out as one entity.
        type("pet randomize default");
        assertEquals(1, pets());
        assertEquals("Your pets are hidden. [Show]", type("pet hide").getFirst());
        assertEquals(0, pets());
        assertEquals("Your pets are out.", type("pet show").getFirst());
        assertEquals(1, pets());
        type("pet voice off");
        assertTrue(type("pet list").get(2).endsWith("Voice: off."));
        type("pet voice on");
        assertTrue(PetsHouse.peek(host.player.getUUID()).voice);
    }

    @Test
    void grantAndRevoke() {
        ServerPlayer alex = host.server.join("Alex", false);
        assertEquals("Granted Red Turtle to Alex.", type("pet grant turtle red Alex").getFirst());
        // The granted player gets a notice, and revoking later sends one with a different prefix.
        assertEquals("[News] Pets: you have Red Turtle now.", text(alex.chat()).getLast());
        assertEquals("Alex already has Red Turtle.", type("pet grant turtle red " + ALEX).getFirst());
        // An unknown pet brings a chip for listing every pet.
        assertEquals("There is no pet called 'dragon'. [Every pet]", type("pet grant dragon").getFirst());
        type("pet revoke turtle red Alex");
        assertEquals("[Pets] Your grant of Red Turtle was taken back.", text(alex.chat()).getLast());
        assertFalse(PetsHouse.peek(ALEX).owns("turtle"));

        type("pet randomize default");
        String out = PetsHouse.peek(host.player.getUUID()).slots.get(0).pet;
        // Revoking the pet that is out empties its slot and removes its entity.
        type("pet revoke " + out);
        assertTrue(PetsHouse.peek(host.player.getUUID()).slots.get(0).empty());
        assertEquals(0, pets());

        // 40 pets in 6 colours give 240 unlocks.
        assertEquals("Granted every pet in every colour to Steve: 240 new unlocks.",
                type("pet grant all shiny").getFirst());
        // revoke all first asks for confirmation and changes nothing. The chip carries the confirm
        // command, which is run without its slash.
        assertEquals("This takes every pet back from Steve: 240 unlocks. [Confirm]", type("pet revoke all").getFirst());
        assertTrue(PetsHouse.peek(host.player.getUUID()).owns("turtle"));
        String confirm = chip(host.player.chat().getLast());
        assertEquals("/pet revoke all confirm", confirm);
        type(confirm.substring(1));
        assertTrue(PetsHouse.peek(host.player.getUUID()).unlocks.isEmpty());
        assertEquals("Steve owns no pet.", type("pet revoke all").getFirst());
    }

    @Test
    void randomize() throws IOException {
        // A console roll for an online player opens the reveal screen and posts a notice.
        console("pet randomize Steve");
        assertInstanceOf(RevealScreen.class, Minecraft.getInstance().gui.screen());
        assertTrue(text(host.player.chat()).stream().anyMatch(l -> l.startsWith("[News] A pet roll was made for you: ")));
        assertEquals(1, PetsHouse.peek(host.player.getUUID()).unlocks.size());

        host.server.leave(host.server.join("Alex", false));
        // For an offline player the roll is saved to the player's file in the world folder,
        // without a reveal.
        assertTrue(type("pet randomize red Alex").getFirst().endsWith(" for Alex, who is offline: no reveal."));
        Path save = host.server.getWorldPath(LevelResource.ROOT).resolve("ndpets/" + ALEX + ".json");
        assertTrue(Files.readString(save).contains("red"));
        assertEquals(1, PetsHouse.peek(ALEX).unlocks.size());

        // petadmin takes the player before the roll word, and invalid words or combinations are
        // refused with a message.
        assertTrue(type("petadmin randomize Steve purple").getFirst().startsWith("'purple' is no roll"));
        assertTrue(type("petadmin randomize Steve default unlocked").getFirst().startsWith("A default roll gives"));
        type("pet grant all shiny");
        // Once everything is owned, a roll reports there is nothing left to give.
        assertEquals("Steve already has everything that roll can give.", type("pet randomize").getFirst());
    }

    @Test
    void slots() {
        ServerPlayer alex = host.server.join("Alex", false);
        assertEquals(List.of("Steve has 1 of 6 pet slots."), type("pet slots"));
        // give and take clamp to 1 to 6: 1 + 2 gives 3, then 3 - 5 gives 1.
        assertEquals("Steve has 3 of 6 pet slots.", type("pet slots give 2").getFirst());
        assertEquals("Steve has 1 of 6 pet slots.", type("pet slots take 5").getFirst());
        // set out of range is refused rather than clamped, and a word that is no amount gets its
        // own message.
        assertEquals(List.of("A player has at most 6 pet slots; give 0 to 6."), type("pet slots set 7"));
        assertEquals(List.of("'lots' is not an amount: try 1500, 1.5k or 2m."), type("pet slots give lots"));
        assertEquals(1, PetsHouse.peek(host.player.getUUID()).slotCount);

        type("pet slots set 4 Alex");
        // Gaining and losing slots send notices with different prefixes.
        assertEquals("[News] You have 4 of 6 pet slots now.", text(alex.chat()).getLast());
        type("pet slots take 1 Alex");
        assertEquals("[Pets] You have 3 of 6 pet slots now.", text(alex.chat()).getLast());
        assertEquals(3, PetsHouse.peek(ALEX).slotCount);
    }

    @Test
    void petadmin() {
        // petadmin mirrors the /pet features with the player named first.
        assertEquals("Pets", type("petadmin help").getFirst());
        assertTrue(type("petadmin pets").getFirst().startsWith("40 pets: turtle, snake, "));
        assertEquals("Granted Red Turtle to Steve.", type("petadmin grant Steve turtle red").getFirst());
        assertTrue(type("petadmin grant Steve turtle purple").getFirst().startsWith("'purple' is no colour"));
        assertEquals("Owns turtle (red).", type("petadmin list Steve").get(3));
        assertEquals("Revoked Red Turtle from Steve.", type("petadmin revoke Steve turtle red").getFirst());
        assertEquals("Steve has 3 of 6 pet slots.", type("petadmin slots Steve add 2").getFirst());
        assertEquals("Steve has 2 of 6 pet slots.", type("petadmin slots Steve remove 1").getFirst());
        assertEquals("Steve has 5 of 6 pet slots.", type("petadmin slots Steve set 5").getFirst());
        assertEquals(List.of("Steve has 5 of 6 pet slots."), type("petadmin slots Steve show"));
        assertEquals(5, PetsHouse.peek(host.player.getUUID()).slotCount);
        assertTrue(type("petadmin randomize Steve shiny").getFirst().startsWith("You rolled "));
        host.player.setPermissionLevel(0);
        // At level 0 the whole petadmin command is absent.
        assertEquals(List.of("Unknown command: /petadmin"), type("petadmin help"));
    }

    @Test
    void reloadKeepsRunningValuesOfABrokenFile() throws IOException {
        // The config file under the run folder is rewritten while the server is running.
        Path chances = run.resolve("config/ndpets/chances.json");
        Files.writeString(chances, "{\"shiny_chance\": 0.5}");
        // reload reads the new value and passes it on to the client of the player online.
        assertEquals(List.of("Pets reloaded."), type("pet reload"));
        assertEquals(0.5, PetsHouse.chances().shinyChance);
        assertEquals(0.5, ClientPets.chances().shinyChance, "online players adopt it at once");

        // A broken file brings one problem from each reload form, keeps the running values, and
        // stays on disk untouched.
        Files.writeString(chances, "{ broken");
        for (String command : List.of("pet reload", "petadmin reload")) {
            List<String> out = type(command);
            assertEquals("Pets reloaded with 1 problem.", out.getFirst(), command);
            assertTrue(out.get(1).startsWith("chances.json does not parse - keeping the config that was running"));
        }
        // nd reload reports problems with a count and prefixes each with the tag of its source.
        List<String> nd = type("nd reload");
        assertEquals("Reloaded with 1 problem(s):", nd.getFirst());
        assertTrue(nd.get(1).startsWith(" - [Pets] chances.json does not parse"));
        assertEquals(0.5, PetsHouse.chances().shinyChance);
        // Red keeps its default of 30, since the running config came from the file that set only
        // shiny_chance.
        assertEquals(30, PetsHouse.chances().colourWeightFor(Shiny.RED));
        assertEquals("{ broken", Files.readString(chances));
    }

    /**
     * Counts pet entities in the overworld.
     */
    private int pets() {
        return host.server.overworld().getEntities(PetRegistries.PET.get(), p -> true).size();
    }

    /**
     * Depth-first search for the first run-command click event, since chips sit as siblings inside
     * a line.
     */
    private static String chip(Component line) {
        if (line.getStyle().getClickEvent() instanceof ClickEvent.RunCommand run) return run.command();
        for (Component child : line.getSiblings()) {
            String found = chip(child);
            if (found != null) return found;
        }
        return null;
    }
}
