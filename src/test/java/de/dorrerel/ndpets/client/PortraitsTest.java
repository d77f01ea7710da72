/*
 * Checks that pet models reach the screen as portraits: after a granted shiba is rolled, every
 * portrait on the reveal screen shows the shiba model, the pet menu's first slot holds exactly one
 * shiba portrait, cell 19 shows the bull and cell 1 shows nothing. The in helper sorts drawn
 * portraits into layout boxes, so each assertion can name one slot or cell.
 */
package de.dorrerel.ndpets.client;

import static de.dorrerel.ndpets.client.PetMenuScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.client.gui.PetMenuLayout;
import de.dorrerel.ndpets.client.gui.ScrollFrame.Rect;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Portrait;

import org.junit.jupiter.api.Test;

class PortraitsTest extends GameTest {
    /**
     * Keeps a portrait only when its top-left corner and its last pixel (x1 - 1, y1 - 1), both
     * shifted back by DX and DY, fall inside box, so a portrait straddling two cells counts for
     * neither; the drawn strings of the kept portraits are returned in order.
     */
    static List<String> in(List<Portrait> drawn, Rect box) {
        return drawn.stream().filter(p -> box.contains(p.x0() - DX, p.y0() - DY) && box.contains(p.x1() - DX - 1, p.y1() - DY - 1))
                .flatMap(p -> p.drawn().stream()).toList();
    }

    @Test
    void menuAndRevealBoxesDrawThePets() {
        type("pet grant shiba");
        type("pet randomize red unlocked");
        screen().frame(0, 0, 1f);
        RevealScreenTest.pause(470);
        screen().click(0, 0, 0);
        RevealScreenTest.pause(20);
        List<Portrait> reveal = screen().frame(0, 0, 1f).portraits();
        assertFalse(reveal.isEmpty());
        reveal.forEach(p -> assertTrue(p.drawn().getFirst().startsWith("geckolib ndpets:shiba"), p::toString));

        type("pet");
        List<Portrait> menu = screen().frame(0, 0, 1f).portraits();
        List<String> slot = in(menu, PetMenuLayout.slot(0));
        assertEquals(1, slot.size());
        assertTrue(slot.getFirst().startsWith("geckolib ndpets:shiba"));
        assertTrue(in(menu, PetMenuLayout.cell(19)).getFirst().startsWith("geckolib ndpets:bull"));
        assertEquals(List.of(), in(menu, PetMenuLayout.cell(1)));
    }
}
