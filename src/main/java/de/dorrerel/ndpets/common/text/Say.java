package de.dorrerel.ndpets.common.text;

import java.net.URI;
import java.util.function.IntFunction;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Player-facing {@link Component}s in one voice: a value, a success, a
 * refusal, a notice.
 *
 * <p>{@code {}} in a wording takes a coloured piece: a {@link Long},
 * {@link Integer}, {@link Short} or {@link Byte} is a
 * {@linkplain Amounts#format(long) formatted} amount, a component that brought
 * its own colour keeps it, and anything else prints as typed.
 */
public final class Say {

    private Say() {}

    /** A number, a count, anything that should stand out from its sentence. */
    public static final ChatFormatting VALUE = ChatFormatting.YELLOW;

    /** the system a line came from, in front of a notice. */
    public static final ChatFormatting TAG = ChatFormatting.GOLD;

    /** a heading or an announcement, more than a notice and less than an alert */
    public static final ChatFormatting HEADER = ChatFormatting.GOLD;

    /** the words around a value. */
    public static final ChatFormatting BODY = ChatFormatting.GRAY;

    /** something went through. */
    public static final ChatFormatting SUCCESS = ChatFormatting.GREEN;

    /** something was refused. */
    public static final ChatFormatting REFUSAL = ChatFormatting.RED;

    /** worth the player knowing, not an error. */
    public static final ChatFormatting WARNING = ChatFormatting.YELLOW;

    /** the line that is not the point */
    public static final ChatFormatting SECONDARY = ChatFormatting.DARK_GRAY;

    /** a chip to press */
    public static final ChatFormatting CHIP = ChatFormatting.YELLOW;

    /** a link out */
    public static final ChatFormatting LINK = ChatFormatting.AQUA;

    /** the line a hover spells out in, quieter than the chip that shows it */
    public static final ChatFormatting HOVER = ChatFormatting.DARK_GRAY;

    /** body text with its values picked out; the others colour the whole line. */
    public static MutableComponent info(String template, Object... values) { return fill(template, BODY, VALUE, values); }
    /**
     * The value colour is null, so each value takes the line colour of the parent it is appended
     * to.
     */
    public static MutableComponent ok(String template, Object... values)   { return fill(template, SUCCESS, null, values); }
    public static MutableComponent no(String template, Object... values)   { return fill(template, REFUSAL, null, values); }
    public static MutableComponent warn(String template, Object... values) { return fill(template, WARNING, null, values); }
    public static MutableComponent header(String template, Object... values) { return fill(template, HEADER, null, values); }
    public static MutableComponent secondary(String template, Object... values) { return fill(template, SECONDARY, null, values); }

    /** the {@code [Shiny Pets]} that leads a notice. */
    public static MutableComponent tag(String system) {
        // The trailing space keeps the tag apart from the wording appended after it.
        return Component.literal("[" + system + "] ").withStyle(TAG);
    }

    /** {@code [Town] The town "Lonoth" was founded}. */
    public static MutableComponent notice(String system, String template, Object... values) {
        return tag(system).append(info(template, values));
    }

    /**
     * a notice whose wording is in the header colour and bold
     */
    public static MutableComponent announce(String system, String template, Object... values) {
        // Bold is set on the wording's own component only, so the tag in front stays plain gold.
        return tag(system).append(fill(template, HEADER, null, values).withStyle(ChatFormatting.BOLD));
    }

    /** {@code [Label]} that runs {@code command} when pressed. */
    public static MutableComponent chip(String label, String command) {
        return chip(label, command, CHIP);
    }

    /**
     * the accept/decline pair put beside a decision: each runs its command as
     * the player would have typed it.
     */
    public static MutableComponent accept(String command) { return chip("Accept", command, ChatFormatting.GREEN); }
    public static MutableComponent decline(String command) { return chip("Decline", command, ChatFormatting.RED); }

    private static MutableComponent chip(String label, String command, ChatFormatting colour) {
        // The hover shows the command itself, so the player can read what pressing will run.
        return Component.literal("[" + label + "]").withStyle(style -> style
                .withColor(colour)
                .withClickEvent(new ClickEvent.RunCommand(command))
                .withHoverEvent(new HoverEvent.ShowText(Component.literal(command).withStyle(HOVER))));
    }

    /**
     * {@code [label]} that opens {@code url} in the player's own browser,
     * styled as a {@linkplain #chip command chip} is, with the URL in a hover.
     *
     * <p>A URL that will not parse gives back the plain label, without a chip.
     */
    public static MutableComponent link(String label, String url) {
        URI uri;
        try {
            // URI.create throws IllegalArgumentException on a malformed URL; the fallback has no
            // brackets and no click.
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            return Component.literal(label);
        }
        return Component.literal("[" + label + "]").withStyle(style -> style
                .withColor(LINK)
                .withClickEvent(new ClickEvent.OpenUrl(uri))
                .withHoverEvent(new HoverEvent.ShowText(Component.literal(url).withStyle(HOVER))));
    }

    /**
     * the turning of a page, its prevs and nexts and its "Page 2/7
     * &middot; 124 towns" between them. {@code command} gives the command that
     * reaches a page (the argument is the page's number); a prev or a next is
     * only drawn where there is one in that direction, and the tally is
     * Plural's, counted over the whole listing.
     */
    public static MutableComponent pages(int page, int pages, long total, String noun, IntFunction<String> command) {
        MutableComponent out = Component.empty().withStyle(BODY);
        // Page 1 gets no prev. On page 2 of 7, prev runs command.apply(1) and next runs
        // command.apply(3).
        if (page > 1) out.append(chip("\u00AB Prev", command.apply(page - 1))).append("  ");
        out.append("Page " + page + "/" + pages + " \u00B7 " + Plural.of(total, noun));
        if (page < pages) out.append("  ").append(chip("Next \u00BB", command.apply(page + 1)));
        return out;
    }

    /**
     * turns a config line with {@code &} or {@code \u00a7} codes into a styled
     * tree. A colour code starts a fresh style, a formatting code adds to the
     * current one; an unknown code prints as typed.
     */
    public static MutableComponent fromConfig(String text) {
        MutableComponent out = Component.empty();
        Style style = Style.EMPTY;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A code character as the last character, or followed by a character that is no code,
            // has getByCode give null and stays in the text as typed.
            ChatFormatting colour = (c == '&' || c == '\u00a7') && i + 1 < text.length()
                    ? ChatFormatting.getByCode(text.charAt(i + 1)) : null;
            if (colour == null) {
                run.append(c);
                continue;
            }
            if (!run.isEmpty()) {
                // The text gathered so far is flushed under the style it was typed in, before the
                // new code changes that style.
                out.append(Component.literal(run.toString()).withStyle(style));
                run.setLength(0);
            }
            // Colour codes 0-9 and a-f drop any bold or italic carried so far. Other codes stack
            // onto the current style.
            boolean hex = "0123456789abcdef".indexOf(Character.toLowerCase(text.charAt(i + 1))) >= 0;
            style = hex ? Style.EMPTY.applyFormat(colour) : style.applyFormat(colour);
            // This skips the code character, so it never reaches the text.
            i++;
        }
        if (!run.isEmpty()) out.append(Component.literal(run.toString()).withStyle(style));
        return out;
    }

    /**
     * How many {@code {}} a wording carries.
     */
    static int holes(String template) {
        int n = 0;
        // Holes are counted without overlap: "{}{}" counts 2 and "{{}" counts 1.
        for (int i = template.indexOf("{}"); i >= 0; i = template.indexOf("{}", i + 2)) n++;
        return n;
    }

    private static MutableComponent fill(String template, ChatFormatting line, ChatFormatting value, Object[] values) {
        // With no values, the wording is taken literally, so a "{}" in it prints as typed and no
        // count check runs.
        if (values.length == 0) return Component.literal(template).withStyle(line);
        int holes = holes(template);
        // Every hole needs exactly one value. "{} of {}" with one value throws rather than
        // printing a bare hole.
        if (holes != values.length) {
            throw new IllegalArgumentException(
                    "'" + template + "' has " + holes + " {} for " + values.length + " values");
        }
        // The line colour sits on the parent, so plain text between pieces inherits it.
        MutableComponent out = Component.empty().withStyle(line);
        int from = 0;
        for (Object v : values) {
            int at = template.indexOf("{}", from);
            // Adjacent holes leave nothing between them, and no empty literal is appended.
            if (at > from) out.append(template.substring(from, at));
            out.append(piece(v, value));
            from = at + 2;
        }
        if (from < template.length()) out.append(template.substring(from));
        return out;
    }

    private static MutableComponent piece(Object v, ChatFormatting colour) {
        if (v instanceof Component component) {
            MutableComponent copy = component.copy();
            // a piece that brought its own colour keeps it; an uncoloured one
            // takes the value colour
            return colour != null && copy.getStyle().getColor() == null
                    ? copy.withStyle(colour) : copy;
        }
        // Only whole-number boxes are formatted as amounts. A Double or Float prints through
        // String.valueOf.
        String text = v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte
                ? Amounts.format(((Number) v).longValue()) : String.valueOf(v);
        MutableComponent literal = Component.literal(text);
        return colour == null ? literal : literal.withStyle(colour);
    }
}
