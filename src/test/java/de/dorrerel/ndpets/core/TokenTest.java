/*
 * Tests Token. byId ignores case, takes normal as an alias of default and gives null otherwise.
 * Item paths keep the normal name. For every token the colour is set exactly when its mode is
 * SPECIFIC_COLOR, and then shares the token's id.
 */
package de.dorrerel.ndpets.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TokenTest {
    @Test
    void idsAliasesAndLabels() {
        assertSame(Token.DEFAULT, Token.byId("NORMAL"));
        assertSame(Token.DEFAULT, Token.byId("default"));
        assertSame(Token.SHINY_ANY, Token.byId("Shiny_Any"));
        assertNull(Token.byId(null));
        assertNull(Token.byId("purple"));
        // The default token's item path still uses normal.
        assertEquals("pet_roll_token_normal", Token.DEFAULT.itemPath());
        assertEquals("pet_slot_token", Token.SLOT.itemPath());
        assertEquals("pet_roll_token_shiny_any", Token.SHINY_ANY.itemPath());
        assertEquals("Rolls a red shiny you do not have.", Token.RED.describe());
        for (Token t : Token.values()) {
            assertSame(t, Token.byId(t.id));
            assertEquals(t.mode == Rolls.Mode.SPECIFIC_COLOR, t.color != null, t.id);
            if (t.color != null) assertEquals(t.color.id, t.id);
        }
    }
}
