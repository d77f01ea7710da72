package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.core.Token;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.neoforge.common.conditions.ICondition;

import org.junit.jupiter.api.Test;

class TokenConditionTest extends GameTest {
    private static JsonObject json(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void eachRecipeFollowsItsCraftingSwitch() throws IOException {
        Map<Token, JsonObject> recipes = new EnumMap<>(Token.class);
        try (Stream<Path> files = Files.list(Path.of("src/main/resources/data/ndpets/recipe"))) {
            for (Path f : files.toList()) {
                JsonObject recipe = json(f);
                JsonObject cond = recipe.getAsJsonArray("neoforge:conditions").get(0).getAsJsonObject();
                assertEquals("ndpets:token_craftable", cond.get("type").getAsString(), f.toString());
                Token t = Token.byId(cond.get("token").getAsString());
                assertEquals("ndpets:" + t.itemPath(), recipe.getAsJsonObject("result").get("id").getAsString());
                recipes.put(t, recipe);
            }
        }
        assertEquals(Token.values().length, recipes.size());
        recipes.values().forEach(r -> assertTrue(ICondition.conditionsMatched(r)));

        settings(s -> {
            s.getAsJsonObject("crafting").addProperty("slot", false);
            s.getAsJsonObject("crafting").addProperty("red", false);
        });
        List<Token> off = new ArrayList<>();
        recipes.forEach((t, r) -> {
            if (!ICondition.conditionsMatched(r)) off.add(t);
        });
        assertEquals(List.of(Token.RED, Token.SLOT), off);
    }

    @Test
    void unknownTokenCraftsNothing() {
        assertFalse(new TokenCondition("gold").test(ICondition.IContext.EMPTY));
        assertTrue(new TokenCondition("normal").test(ICondition.IContext.EMPTY));
    }
}
