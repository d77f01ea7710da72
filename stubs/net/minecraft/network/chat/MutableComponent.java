// Stand-in for Minecraft's MutableComponent: a literal text node with a style and appended children.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public final class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    /** The given style's set parts override this one's. */
    public MutableComponent withStyle(Style given) {
        style = given.applyTo(style);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent append(Component child) {
        siblings.add(child);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent out = new MutableComponent(text);
        out.style = style;
        for (Component child : siblings) out.siblings.add(child.copy());
        return out;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (Component child : siblings) out.append(child.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        // Here toString gives only the plain text. Minecraft's MutableComponent gives a debug form
        // that names the contents, the style and the siblings.
        return getString();
    }
}
