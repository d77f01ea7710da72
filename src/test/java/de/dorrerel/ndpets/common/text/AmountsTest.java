/*
 * Checks Amounts: reading typed amounts with k and M suffixes, thousands commas and a comma as
 * decimal point, refusing bad input with BadInput messages worded for players, and printing exact
 * ryo, compact and percent strings.
 */
package de.dorrerel.ndpets.common.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AmountsTest {
    static String refusal(String typed) {
        return assertThrows(BadInput.class, () -> Amounts.parse(typed)).getMessage();
    }

    @Test
    void parseReadsSuffixesGroupsAndDecimalCommas() {
        assertEquals(1500, Amounts.parse("1.5k"));
        assertEquals(2_000_000, Amounts.parse(" 2M "));
        // Commas before groups of three digits separate thousands, while in 1,5k the comma is the
        // decimal point, giving 1500.
        assertEquals(1_234_567_500L, Amounts.parse("1,234,567.5k"));
        assertEquals(1500, Amounts.parse("1,5k"));
        assertEquals(-1500, Amounts.parseSigned("-1.5k"));
        assertEquals(0, Amounts.parseSigned("-0"));
    }

    @Test
    void parseRefusesInPlainWords() {
        assertEquals("Give an amount: 1500, 1.5k or 2m.", refusal(" "));
        assertEquals("Give an amount: 1500, 1.5k or 2m.", refusal(null));
        assertEquals("'1.5555k' is not a whole amount.", refusal("1.5555k"));
        assertEquals("That amount is too large.", refusal("9223372036854775808"));
        // Plain parse refuses any sign; only parseSigned takes a minus, and neither takes a plus.
        assertEquals("'-5' is not an amount: try 1500, 1.5k or 2m.", refusal("-5"));
        refusal("+5");
        refusal("1,2,3");
        refusal("2b");
        assertThrows(BadInput.class, () -> Amounts.parseSigned("+5"));
    }

    @Test
    void printsExactCompactAndPercent() {
        assertEquals("2,500,000 ryo", Amounts.ryo(2_500_000));
        assertEquals("999", Amounts.compact(999));
        assertEquals("1k", Amounts.compact(1000));
        assertEquals("1.2k", Amounts.compact(1234));
        // Compact keeps one decimal and moves up a unit once rounding reaches 1000 of the smaller
        // one: 999,950 would print as 1000.0k, so it shows 1M.
        assertEquals("999.9k", Amounts.compact(999_949));
        assertEquals("1M", Amounts.compact(999_950));
        assertEquals("10M", Amounts.compact(10_000_000));
        assertEquals("-2.5k", Amounts.compact(-2450));
        assertEquals("4.3%", Amounts.percent(4.25));
        assertEquals("4%", Amounts.percent(4.04));
        assertEquals("10%", Amounts.percent(9.96));
        assertEquals("13%", Amounts.percent(12.5));
        assertEquals("0%", Amounts.percent(Double.NaN));
        assertEquals("0.5%", Amounts.share(0.005));
    }
}
