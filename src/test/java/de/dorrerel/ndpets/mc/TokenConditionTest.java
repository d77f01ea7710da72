/*
 * Checks that the crafting switches in the settings decide which token recipes the server loads,
 * through a reload and a restart, and that TokenCondition accepts a known name but not an unknown
 * one.
 */
package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.core.Token;

import java.io.IOException;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.neoforge.common.conditions.ICondition;

import org.junit.jupiter.api.Test;

class TokenConditionTest extends GameTest {
    /**
     * Builds the expected recipe ids: "ndpets:" plus each token's item path, leaving out the
     * tokens in off, sorted; with no argument it gives every token.
     */
    private static List<String> recipes(Token... off) {
        return Stream.of(Token.values()).filter(t -> !List.of(off).contains(t))
                .map(t -> "ndpets:" + t.itemPath()).sorted().toList();
    }

    @Test
    void serverLoadsTheRecipesTheCraftingSwitchesAllow() throws IOException {
        assertEquals(recipes(), List.copyOf(host.server.recipes()));
        settings(s -> {
            s.getAsJsonObject("crafting").addProperty("slot", false);
            s.getAsJsonObject("crafting").addProperty("red", false);
        });
        // The reload command must answer with just this one line before the smaller recipe set is
        // checked.
        assertEquals(List.of("Reloading!"), type("reload"));
        assertEquals(recipes(Token.RED, Token.SLOT), List.copyOf(host.server.recipes()));
        host.stop();
        host.start();
        // The red and slot recipes are still missing after a restart.
        assertEquals(recipes(Token.RED, Token.SLOT), List.copyOf(host.server.recipes()));
    }

    @Test
    void unknownTokenCraftsNothing() {
        // With an empty context, "gold" gives false while "normal" gives true.
        assertFalse(new TokenCondition("gold").test(ICondition.IContext.EMPTY));
        assertTrue(new TokenCondition("normal").test(ICondition.IContext.EMPTY));
    }
}
