/*
 * Checks Plural's English rules: a count of 1 or -1 keeps the singular, counts print with
 * thousands commas, words ending in s, sh or x take es, a consonant before y becomes ies, and an
 * explicit plural form can be given.
 */
package de.dorrerel.ndpets.common.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PluralTest {
    @Test
    void simpleEnglishRules() {
        assertEquals("1 result", Plural.of(1, "result"));
        assertEquals("-1 result", Plural.of(-1, "result"));
        assertEquals("1,200 results", Plural.of(1200, "result"));
        assertEquals("0 boxes", Plural.of(0, "box"));
        assertEquals("2 buses", Plural.of(2, "bus"));
        assertEquals("2 dishes", Plural.of(2, "dish"));
        assertEquals("2 enemies", Plural.of(2, "enemy"));
        assertEquals("2 days", Plural.of(2, "day"));
        // A bare y has no consonant before it, so it takes a plain s.
        assertEquals("2 ys", Plural.of(2, "y"));
        assertEquals("5 ryo", Plural.of(5, "ryo"));
        assertEquals("2 leaf Shinobi", Plural.of(2, "leaf Shinobi"));
        assertEquals("2 new unlocks", Plural.of(2, "new unlock"));
        assertEquals("3 halves", Plural.of(3, "half", "halves"));
        assertEquals("lane", Plural.word(-1, "lane"));
    }
}
