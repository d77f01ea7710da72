/*
 * Drives two rolls through the reveal screen: a red shiny roll skipped with escape, then a plain
 * roll ended with a click, checking the words shown and the sounds played. The sound list only
 * grows, so each check slices it from a size recorded before that roll began.
 */
package de.dorrerel.ndpets.client;

import static de.dorrerel.ndpets.client.PetMenuScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.client.gui.RevealLayout;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class RevealScreenTest extends GameTest {
    /**
     * Sleeps on the test thread; an interrupt fails the test as an AssertionError instead of being
     * swallowed.
     */
    static void pause(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    List<String> sounds() {
        return Minecraft.getInstance().getSoundManager().played().stream().map(s -> s.location().getPath()).toList();
    }

    @Test
    void rollRevealsSkipsAndLeads() {
        int heard = sounds().size();
        type("pet grant shiba");
        type("pet randomize red unlocked");
        assertInstanceOf(RevealScreen.class, screen());
        seen(null);
        // An escape straight after opening must neither close nor skip the reveal; only the second
        // escape, after the pause, moves it on to the result.
        screen().pressEscape();
        assertInstanceOf(RevealScreen.class, screen());
        pause(470);
        screen().pressEscape();
        pause(300);
        List<String> words = seen(null);
        assertTrue(words.containsAll(List.of("A SHINY!", "Red Shiba", "Its chance: the only prize left",
                "Out with you now, in slot 1.", "Your pets", "Close")), words::toString);
        assertTrue(sounds().subList(heard, sounds().size()).containsAll(List.of("item.book.page_turn",
                "ui.toast.challenge_complete", "block.amethyst_block.chime", "block.note_block.basedrum")));
        press(RevealLayout.PETS, 0);
        assertInstanceOf(PetMenuScreen.class, screen());

        heard = sounds().size();
        type("pet grant all");
        type("pet revoke bull");
        type("pet randomize default");
        seen(null);
        pause(470);
        screen().click(0, 0, 0);
        pause(300);
        words = seen(null);
        assertTrue(words.containsAll(List.of("A NEW PET!", "Bull", "Yours now: put it out from your pets.")), words::toString);
        assertTrue(sounds().subList(heard, sounds().size()).contains("entity.player.levelup"));
        // The chime sounds on the red shiny roll but must not sound on this plain one.
        assertFalse(sounds().subList(heard, sounds().size()).contains("block.amethyst_block.chime"));
        press(RevealLayout.CLOSE, 0);
        assertNull(screen());
    }
}
