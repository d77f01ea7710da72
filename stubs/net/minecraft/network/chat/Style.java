// Stand-in for Minecraft's Style: colour, the on/off formats, click and hover; unset parts are inherited.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumMap;
import java.util.Map;

/**
 * This Style has no equals, so two styles with the same parts are unequal. Minecraft's Style
 * compares its parts, and it also carries insertion and font, which are absent here.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, new EnumMap<>(ChatFormatting.class), null, null);

    private final TextColor color;
    private final Map<ChatFormatting, Boolean> formats; // BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, OBFUSCATED
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(TextColor color, Map<ChatFormatting, Boolean> formats, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    private Style withFormat(ChatFormatting format, Boolean on) {
        Map<ChatFormatting, Boolean> copy = new EnumMap<>(ChatFormatting.class);
        copy.putAll(formats);
        if (on == null) copy.remove(format);
        else copy.put(format, on);
        return new Style(color, copy, clickEvent, hoverEvent);
    }

    /** A colour sets the colour, a format switches itself on, RESET gives the empty style. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        return format.isColor() ? withColor(format) : withFormat(format, true);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(TextColor.fromLegacyFormat(format));
    }

    public Style withColor(TextColor color) {
        return new Style(color, formats, clickEvent, hoverEvent);
    }

    public Style withItalic(Boolean italic) {
        return withFormat(ChatFormatting.ITALIC, italic);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, formats, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, formats, clickEvent, event);
    }

    /** This style laid over `below`: whatever this one sets wins. */
    public Style applyTo(Style below) {
        Map<ChatFormatting, Boolean> merged = new EnumMap<>(ChatFormatting.class);
        merged.putAll(below.formats);
        merged.putAll(formats);
        return new Style(color != null ? color : below.color, merged,
                clickEvent != null ? clickEvent : below.clickEvent, hoverEvent != null ? hoverEvent : below.hoverEvent);
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return formats.getOrDefault(ChatFormatting.BOLD, false);
    }

    public boolean isItalic() {
        return formats.getOrDefault(ChatFormatting.ITALIC, false);
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }
}
