package de.dorrerel.ndpets.client;

import de.dorrerel.ndpets.client.gui.Furniture;
import de.dorrerel.ndpets.client.gui.Ink;
import de.dorrerel.ndpets.client.gui.ScrollFrame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A screen that holds one scroll. The content is laid out in a 440px square and scaled onto a centred card of the
 * screen.
 */
abstract class ScrollScreen extends Screen {

    /** The label of the way out of every scroll. */
    protected static final String CLOSE = "Close";

    /** The square the card is drawn into, in screen pixels. */
    protected int cardX, cardY, cardSize;
    /**
     * Screen pixels per layout pixel.
     */
    protected float uiScale = 1f;
    /**
     * The id of the button held since the last click, or null.
     */
    protected String pressed;
    /** The colours to paint this frame. */
    protected Ink ink = Ink.FALLBACK;

    protected ScrollScreen(Component title) {
        super(title);
    }

    @Override
    protected void init() {
        // Rerun on every resize, so the card always fits the current window.
        cardSize = ScrollFrame.cardSize(width, height);
        // An 880px card gives a scale of 2.
        uiScale = cardSize / (float) ScrollFrame.REF;
        cardX = (width - cardSize) / 2;
        cardY = (height - cardSize) / 2;
    }

    // ---- coordinates: the screen's own pixels in, the 440px layout out ----

    /** The mouse, in the layout's own pixels. */
    protected double vx(double mouseX) {
        // The inverse of sx. With cardX 100 and scale 2, a mouse at 320 maps to layout x 110.
        return (mouseX - cardX) / uiScale;
    }

    protected double vy(double mouseY) {
        return (mouseY - cardY) / uiScale;
    }

    /** A layout coordinate, on the screen, rounded to a screen pixel. */
    protected int sx(double virtual) {
        return cardX + (int) Math.round(virtual * uiScale);
    }

    protected int sy(double virtual) {
        return cardY + (int) Math.round(virtual * uiScale);
    }

    /** Open a coordinate space where everything is in the layout's own 0..440 pixels, offset by dx/dy. */
    protected void push(GuiGraphicsExtractor g, float dx, float dy) {
        g.pose().pushMatrix();
        // Translating before scaling keeps cardX/cardY in screen pixels while dx/dy stay in layout
        // pixels.
        g.pose().translate(cardX + dx * uiScale, cardY + dy * uiScale);
        g.pose().scale(uiScale, uiScale);
    }

    protected void pop(GuiGraphicsExtractor g) {
        g.pose().popMatrix();
    }

    /** Draws through House when mapped, inline otherwise. */
    protected static void paint(boolean mapped, Runnable draw) {
        if (mapped) House.draw(draw); else draw.run();
    }

    /** One of the scroll's faces, stretched over the whole 440px layout. */
    protected void art(GuiGraphicsExtractor g, Identifier texture, float alpha) {
        // Skips the draw entirely at zero alpha.
        if (alpha <= 0f) return;
        int colour = Furniture.fade(0xFFFFFFFF, alpha);
        // A 256px texture is stretched to cover the full 440px layout.
        g.blit(RenderPipelines.GUI_TEXTURED, texture, 0, 0, 0f, 0f, ScrollFrame.REF, ScrollFrame.REF,
                ScrollFrame.TEX, ScrollFrame.TEX, ScrollFrame.TEX, ScrollFrame.TEX, colour);
    }

    /** The scroll's title, centred in its banner with a drop shadow, in the accent's colours. */
    protected void title(GuiGraphicsExtractor g, String text, Ink.Accent accent, float alpha) {
        var banner = ScrollFrame.BANNER;
        String line = trim(text, banner.w() - 8);
        int x = banner.cx() - font.width(line) / 2;
        // 8 is the glyph height, so the line is centred in the banner.
        int y = banner.y() + (banner.h() - 8) / 2;
        g.text(font, line, x + 1, y + 1, Furniture.fade(accent.bannerShadow(), alpha), false);
        g.text(font, line, x, y, Furniture.fade(accent.lettering(), alpha), false);
    }

    /** The one button anatomy everywhere. It is pressed on click and commits on release. */
    protected void button(GuiGraphicsExtractor g, ScrollFrame.Rect r, String id, String label, boolean current,
                          double mx, double my, Ink.Accent accent) {
        boolean hover = r.contains(mx, my);
        boolean down = id.equals(pressed);
        Furniture.button(g::fill, r.x(), r.y(), r.w(), r.h(), current, hover, down, accent, ink);
        // The label sinks one pixel only while it is held and hovered, and never on the current
        // button.
        int off = down && hover && !current ? 1 : 0;
        String[] lines = wrap(label, r.w() - 8);
        // Lines are 9px apart and the block is centred vertically.
        int top = r.y() + off + (r.h() - lines.length * 9) / 2 + 1;
        for (int i = 0; i < lines.length; i++) {
            g.text(font, lines[i], r.x() + off + r.w() / 2 - font.width(lines[i]) / 2, top + i * 9,
                    ink.buttonInk(current, accent), false);
        }
    }

    /** Text centred on cx at the given scale. */
    protected void centred(GuiGraphicsExtractor g, String text, int cx, int y, int colour, float scale) {
        g.pose().pushMatrix();
        g.pose().translate(cx, y);
        g.pose().scale(scale, scale);
        g.text(font, text, -font.width(text) / 2, 0, colour, false);
        g.pose().popMatrix();
    }

    /** Splits a label at its last space into at most two lines, each trimmed to fit. */
    protected String[] wrap(String label, int maxWidth) {
        if (font.width(label) <= maxWidth) return new String[] {label};
        int split = label.lastIndexOf(' ');
        // No usable space, or a space in first position: one trimmed line.
        if (split <= 0) return new String[] {trim(label, maxWidth)};
        return new String[] {
                trim(label.substring(0, split), maxWidth),
                trim(label.substring(split + 1), maxWidth),
        };
    }

    protected String trim(String text, int maxWidth) {
        // Text that fits is returned unchanged, without an ellipsis.
        if (font.width(text) <= maxWidth) return text;
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Grows the prefix while it still fits with the ellipsis. If even the ellipsis alone
            // overflows, only the ellipsis comes back.
            if (font.width(out.toString() + c + "\u2026") > maxWidth) break;
            out.append(c);
        }
        return out + "\u2026";
    }

    /** One line of a tooltip, and whether it uses the soft ink. */
    protected record Line(String text, boolean soft) {}

    /**
     * A tooltip beside the cursor. House draws it when it can; otherwise it is drawn here in layout pixels, clamped
     * to the scroll's surface.
     */
    protected void hover(GuiGraphicsExtractor g, List<Line> lines, int mouseX, int mouseY, Ink.Accent accent) {
        if (lines.isEmpty()) return;
        List<String> texts = new ArrayList<>(lines.size());
        lines.forEach(line -> texts.add(line.text()));
        // When House draws the tooltip, nothing is drawn here.
        if (House.tooltip(g, font, texts, mouseX, mouseY, width, height)) return;

        double mx = vx(mouseX), my = vy(mouseY);
        push(g, 0, 0);
        int w = 0;
        for (Line line : lines) w = Math.max(w, font.width(line.text()));
        w += 10;
        int h = lines.size() * 10 + 6;
        // Flip to the cursor's left when it would run off the right edge, and clamp vertically.
        int x = (int) mx + 10, y = (int) my - 4;
        // Flips once the box would pass x 436 of the 440px layout.
        if (x + w > 436) x = (int) mx - w - 6;
        // Clamped between the art's top and bottom edges, keeping the whole box inside.
        y = Math.max(ScrollFrame.u(ScrollFrame.ART_TOP), Math.min(y, ScrollFrame.u(ScrollFrame.ART_BOTTOM) - h));
        Furniture.card(g::fill, x, y, w, h, accent, ink);
        for (int i = 0; i < lines.size(); i++) {
            g.text(font, lines.get(i).text(), x + 5, y + 4 + i * 10,
                    lines.get(i).soft() ? ink.inkSoft() : ink.ink(), false);
        }
        pop(g);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
