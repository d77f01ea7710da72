/*
 * Checks the chat-text helpers in Say against the components they build. The tests cover template
 * filling with styled holes, clickable chips, links and page bars, and config colour codes turned
 * into styles. Each test reads back the plain string, the style colour and the sibling list, so
 * the asserts fix both the visible text and how it is split into styled parts.
 */
package de.dorrerel.ndpets.common.text;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;

import org.junit.jupiter.api.Test;

class SayTest {
    /**
     * Compares the colour the component sets itself, not one it would inherit. An expected null
     * means the component sets no colour of its own; fromLegacyFormat turns the formatting code
     * into the TextColor a style stores.
     */
    static void colour(ChatFormatting expected, Component c) {
        assertEquals(expected == null ? null : TextColor.fromLegacyFormat(expected), c.getStyle().getColor());
    }

    /**
     * Casts straight to ShowText, so a component with no hover, or a different kind of hover,
     * fails the test with an exception instead of an assertion.
     */
    static String hover(Component c) {
        return ((HoverEvent.ShowText) c.getStyle().getHoverEvent()).value().getString();
    }

    @Test
    void templatesFillTheirHoles() {
        // The arguments cover an int, an already styled component and a double; the expected text
        // shows 3000 gains a thousands separator while 1.5 is printed as is.
        MutableComponent line = Say.info("{} of {} for {}", 3000, Component.literal("x").withStyle(ChatFormatting.RED), 1.5);
        assertEquals("3,000 of x for 1.5", line.getString());
        colour(ChatFormatting.GRAY, line);
        // Five siblings are the three filled holes plus the two literal gaps " of " and " for ".
        // Holes sit at even indices, so index 0 is the number in yellow and index 2 is the passed
        // component, which keeps its own red.
        List<Component> parts = line.getSiblings();
        colour(ChatFormatting.YELLOW, parts.get(0));
        colour(ChatFormatting.RED, parts.get(2));
        assertEquals(5, parts.size());
        // Two adjacent holes give only two siblings, so an empty gap adds no part. Plain string
        // arguments set no colour of their own and show in the line's green.
        MutableComponent ok = Say.ok("{}{}", "a", "b");
        assertEquals(2, ok.getSiblings().size());
        colour(ChatFormatting.GREEN, ok);
        colour(null, ok.getSiblings().get(0));
        // A template given no arguments comes back verbatim, braces and percent sign included.
        assertEquals("50% {}", Say.no("50% {}").getString());
        // Two holes with one argument is rejected rather than left half filled.
        assertThrows(IllegalArgumentException.class, () -> Say.warn("{} of {}", 1));
        MutableComponent notice = Say.announce("Pets", "{} won", "Steve");
        assertEquals("[Pets] Steve won", notice.getString());
        // The outer component is not bold while its first sibling is, so boldness stays on that
        // one part.
        assertFalse(notice.getStyle().isBold());
        assertTrue(notice.getSiblings().get(0).getStyle().isBold());
    }

    @Test
    void chipsAndLinksCarryClickAndHover() {
        Component chip = Say.chip("Help", "/pet help");
        assertEquals("[Help]", chip.getString());
        colour(ChatFormatting.YELLOW, chip);
        // The chip runs the given command on click and shows that same command as its hover text.
        assertEquals(new ClickEvent.RunCommand("/pet help"), chip.getStyle().getClickEvent());
        assertEquals("/pet help", hover(chip));
        colour(ChatFormatting.RED, Say.decline("/no"));
        Component link = Say.link("Wiki", "https://example.org/a");
        assertEquals(new ClickEvent.OpenUrl(URI.create("https://example.org/a")), link.getStyle().getClickEvent());
        colour(ChatFormatting.AQUA, link);
        assertEquals("https://example.org/a", hover(link));
        // A URL that does not parse yields plain label text with no click event, rather than
        // throwing.
        Component bad = Say.link("Wiki", "ht tp://x");
        assertEquals("Wiki", bad.getString());
        assertNull(bad.getStyle().getClickEvent());
        // The arguments are page 2 of 7, 124 items, the noun "town" and a function from page
        // number to command. The noun is pluralised for the count, and the two buttons run the
        // commands for pages 1 and 3.
        MutableComponent pages = Say.pages(2, 7, 124, "town", p -> "/t " + p);
        assertEquals("[\u00AB Prev]  Page 2/7 \u00B7 124 towns  [Next \u00BB]", pages.getString());
        assertEquals(new ClickEvent.RunCommand("/t 1"), pages.getSiblings().get(0).getStyle().getClickEvent());
        assertEquals(new ClickEvent.RunCommand("/t 3"), pages.getSiblings().getLast().getStyle().getClickEvent());
        // On the only page neither button appears, and a count of 1 keeps the noun singular.
        assertEquals("Page 1/1 \u00B7 1 pet", Say.pages(1, 1, 1, "pet", p -> "").getString());
    }

    @Test
    void configCodesBecomeStyles() {
        // Mixes & codes with a § code written in uppercase, then an unknown code &z and a trailing
        // & with nothing after it.
        MutableComponent line = Say.fromConfig("&cRed &lBold\u00a7AGreen &zq&");
        // Recognised codes vanish from the text, while the unknown and dangling ones stay as
        // literal characters.
        assertEquals("Red BoldGreen &zq&", line.getString());
        List<Component> parts = line.getSiblings();
        // Each code starts a new part: red text, then bold on top of red, then a colour code that
        // clears the bold again.
        assertEquals(3, parts.size());
        colour(ChatFormatting.RED, parts.get(0));
        assertFalse(parts.get(0).getStyle().isBold());
        colour(ChatFormatting.RED, parts.get(1));
        assertTrue(parts.get(1).getStyle().isBold());
        colour(ChatFormatting.GREEN, parts.get(2));
        assertFalse(parts.get(2).getStyle().isBold());
    }
}
