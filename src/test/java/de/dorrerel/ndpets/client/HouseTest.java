/*
 * Checks that the pet menu's look follows the host's house style. Without a style, the fallback
 * ink is used and the "Turtle" label sits off the style's spot; with `PlainHouseStyle` set, the
 * palette ink is used and the label sits 12 right of and 12 above the cell centre.
 */
package de.dorrerel.ndpets.client;

import static de.dorrerel.ndpets.client.PetMenuScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.narutodestination.api.client.PlainHouseStyle;
import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.client.gui.Ink;
import de.dorrerel.ndpets.client.gui.PetMenuLayout;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Text;

import org.junit.jupiter.api.Test;

class HouseTest extends GameTest {
    /**
     * Clears `House`'s static `look` through reflection, so the next screen reads the style that
     * is set now.
     */
    static void forgetLook() throws ReflectiveOperationException {
        Field look = House.class.getDeclaredField("look");
        look.setAccessible(true);
        look.set(null, null);
    }

    /**
     * Draws a frame hovering cell 0 and returns the first text with exactly this string; it throws
     * if none was drawn.
     */
    Text drawn(String what) {
        var c = PetMenuLayout.cell(0);
        List<Text> texts = screen().frame(c.cx() + DX, c.cy() + DY, 1f).texts();
        return texts.stream().filter(t -> t.text().equals(what)).findFirst().orElseThrow();
    }

    @Test
    void ownScrollLookWithoutAStyleTheHostsWhenSet() throws Exception {
        var c = PetMenuLayout.cell(0);
        try {
            forgetLook();
            type("pet");
            assertEquals(Ink.FALLBACK.ink(), drawn("Out with you").color());
            assertNotEquals(c.cx() + DX + 12, drawn("Turtle").x());

            forgetLook();
            NarutoDestinationClientApi.get().setStyle(new PlainHouseStyle());
            assertEquals(new PlainHouseStyle().palette().ink(), drawn("Out with you").color());
            assertEquals(c.cx() + DX + 12, drawn("Turtle").x());
            assertEquals(c.cy() + DY - 12, drawn("Turtle").y());
        } finally {
            // The style and the cached look are reset even on failure, so later tests start with
            // no style.
            NarutoDestinationClientApi.get().setStyle(null);
            forgetLook();
        }
    }
}
