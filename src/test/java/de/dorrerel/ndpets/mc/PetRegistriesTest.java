/*
 * Checks that the ingredients creative tab lists exactly the item registered for each Token, in
 * Token.values() order, once Host.load() has set up the game.
 */
package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dorrerel.ndpets.core.Token;

import example.Host;

import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PetRegistriesTest {
    @Test
    void theNineTokensAreInTheIngredientsTab() throws IOException {
        Host.load();
        assertEquals(Arrays.stream(Token.values()).map(t -> PetRegistries.TOKENS.get(t).get()).toList(),
                Host.ingredients.getEntries().stream().map(s -> s.getItem()).toList());
    }
}
