/*
 * Tests Nd permission checks through live commands. Use is open at level 0 and admin needs level
 * 2. Below level 2 the admin subcommands are left out of the tree rather than refused, and a
 * command source with no player also fails at level 1.
 */
package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrerel.ndpets.GameTest;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class NdTest extends GameTest {
    @Test
    void useIsOpenAndAdminNeedsLevelTwo() {
        host.player.setPermissionLevel(0);
        assertTrue(Nd.has(host.player, Nd.USE));
        assertFalse(Nd.has(host.player, Nd.ADMIN));
        // Below level 2 grant does not exist for this source, so the parser reports an unknown
        // argument and nothing is granted.
        assertTrue(type("pet grant turtle").getFirst().startsWith("Unknown argument"));
        assertEquals("Your pets", type("pet list").getFirst());
        assertFalse(PetsHouse.peek(host.player.getUUID()).owns("turtle"));

        host.player.setPermissionLevel(1);
        assertFalse(Nd.has(host.player, Nd.ADMIN));
        host.player.setPermissionLevel(2);
        assertTrue(Nd.has(host.player, Nd.ADMIN));
        assertEquals("Granted Turtle to Steve.", type("pet grant turtle").getFirst());

        // A source with no entity at permission level 1, to show a non-player source is held to
        // the same level.
        var block = new CommandSourceStack(host.server, null, 1);
        host.server.getCommands().performPrefixedCommand(block, "pet slots Steve");
        assertTrue(text(host.server.console()).getLast().startsWith("Unknown argument"), "no player: level 2");
    }
}
