/*
 * Draws and handles the pet menu: up to six slots at the top, a scrolling grid of every species
 * with 21 cells showing at a time, and a second page of roll odds. Each frame the owner state is
 * read fresh from ClientPets, the theme is refreshed, and drawing runs in layers: plates first,
 * then portraits, then cell marks, then the tooltip. Clicks on the five plate buttons are only
 * remembered on press, and their action runs on release. Slot and cell clicks, and the show and
 * voice toggles, go out through ClientPets.act. The selected slot, scroll row, current page and
 * locally picked colours are the only state kept here.
 */
package de.dorrerel.ndpets.client;

import de.dorrerel.ndpets.client.gui.Furniture;
import de.dorrerel.ndpets.client.gui.Ink;
import de.dorrerel.ndpets.client.gui.PetMenuLayout;
import de.dorrerel.ndpets.client.gui.RevealFx;
import de.dorrerel.ndpets.client.gui.ScrollFrame;
import de.dorrerel.ndpets.common.text.Amounts;
import de.dorrerel.ndpets.core.Chances;
import de.dorrerel.ndpets.core.Owner;
import de.dorrerel.ndpets.core.Rolls;
import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.core.Species;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Your Pets: the six slots on top, the whole collection below, and a second page with the odds.
 *
 * <p>All geometry comes from rectangles named in {@link PetMenuLayout}. Clicks are sent on through
 * {@link ClientPets#act}; the view is drawn from {@link ClientPets#owner()} each frame.
 */
public final class PetMenuScreen extends ScrollScreen {

    /**
     * Starts from the fallback theme and is replaced on every frame, so any use before the first
     * frame sees the fallback colours.
     */
    private Ink.Accent accent = Ink.FALLBACK.own();
    /**
     * Refreshed each frame and passed to Furniture.keep when colour swatches are drawn, so shiny
     * colours follow the current light or dark look.
     */
    private boolean dark;

    /** The selected slot, which the next pet clicked goes to, or -1 for none. */
    private int selected = -1;
    /**
     * Changed only on mouse release over a tab. While it is set, drawing stops after the plates,
     * and scrolling and grid clicks are ignored.
     */
    private boolean chancesPage;
    /** First species row showing, in whole rows of 7. */
    private int scroll;
    /**
     * Set by a press on the scroll track and cleared on any release; it keeps the scrollbar drawn
     * as active while the mouse leaves the track.
     */
    private boolean dragging;
    /**
     * Colour picked by right click, keyed by pet id. It lives only as long as this screen, and
     * colorOf ignores an entry whose colour the owner no longer has.
     */
    private final Map<String, Shiny> shownColor = new HashMap<>();

    public PetMenuScreen() {
        super(Component.literal("Your Pets"));
    }

    /**
     * Read on every call and never cached, so each frame and click works on the latest owner
     * state.
     */
    private Owner owner() {
        return ClientPets.owner();
    }

    /** The slot a click should fill by default: the selection, else the first empty slot, else slot 1. */
    private int targetSlot() {
        Owner o = owner();
        // The size check keeps a selection from pointing past the slots the owner has now.
        if (selected >= 0 && selected < o.slots.size()) return selected;
        for (int i = 0; i < o.slots.size(); i++) if (o.slots.get(i).empty()) return i;
        // With every slot full and nothing selected, a click replaces the pet in the first slot.
        return 0;
    }

    /** The colour shown for a pet: the one picked here if still owned, else the colour it is out in,
     *  else the first colour owned. */
    private Shiny colorOf(String pet) {
        Owner o = owner();
        Shiny chosen = shownColor.get(pet);
        if (chosen != null && o.has(pet, chosen)) return chosen;
        int slot = o.slotOf(pet);
        // A pet out in a slot shows the colour stored for that slot, or the default when none is
        // stored.
        if (slot >= 0) return Shiny.orDefault(o.slots.get(slot).color);
        // Takes the first owned colour in Shiny declaration order; for an owned pet that is
        // normally the colour the grid and a left click will use.
        for (var s : Shiny.values()) if (o.has(pet, s)) return s;
        return Shiny.DEFAULT;
    }

    private int total() {
        return Species.ALL.size();
    }

    private int petAt(int visible) {
        // Turns a visible cell into a species index. With 7 columns, scroll 2 and visible cell 3
        // give 2*7+3 = 17. Indices past the species list return -1, so the last rows can show
        // fewer cells.
        int index = scroll * PetMenuLayout.COLUMNS + visible;
        return visible < 21 && index < total() ? index : -1;
    }

    /**
     * Returns the visible cell number, not the species index. It stops at the first cell under the
     * mouse, and a cell with no species there counts as a miss.
     */
    private int cellUnder(double mx, double my) {
        for (int v = 0; v < 21; v++)
            if (PetMenuLayout.cell(v).contains(mx, my)) return petAt(v) >= 0 ? v : -1;
        return -1;
    }

    /**
     * Tests every possible slot, locked ones included; callers compare the result with the owner's
     * slot count themselves.
     */
    private int slotUnder(double mx, double my) {
        for (int i = 0; i < Owner.MAX_SLOTS; i++)
            if (PetMenuLayout.slot(i).contains(mx, my)) return i;
        return -1;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        // Theme and owner are refreshed after the base screen draws, so every layer below uses
        // this frame's values.
        super.extractRenderState(g, mouseX, mouseY, partial);
        ink = House.ink();
        accent = ink.own();
        dark = House.dark();
        Owner o = owner();

        // Mouse positions are moved into the layout's own coordinates, in which all PetMenuLayout
        // rectangles are given.
        double mx = vx(mouseX), my = vy(mouseY);
        // Clamped every frame so a shrinking species list never leaves the grid scrolled past its
        // last row.
        scroll = Math.max(0, Math.min(scroll, PetMenuLayout.maxScroll(total())));

        // The plates first; the portraits and the cell marks go on later strata over them.
        House.draw(() -> {
            push(g, 0, 0);
            art(g, House.art(), 1f);
            title(g, getTitle().getString(), accent, 1f);
            button(g, PetMenuLayout.TAB_PETS, "tab:pets", "Pets", !chancesPage, mx, my, accent);
            button(g, PetMenuLayout.TAB_CHANCES, "tab:chances", "Chances", chancesPage, mx, my, accent);
            button(g, PetMenuLayout.SHOWN, "shown", o.visible ? "Hide pets" : "Show pets", false, mx, my, accent);
            button(g, PetMenuLayout.VOICE, "voice", o.voice ? "Voice: on" : "Voice: off", false, mx, my, accent);
            button(g, PetMenuLayout.CLOSE, "close", CLOSE, false, mx, my, accent);
            ScrollFrame.Rect field = ScrollFrame.FIELD;
            String owned = owned(o) + " of " + total() + " pets";
            // Right-aligned six units in from the field's right edge, on the same line as the page
            // label.
            g.text(font, owned, field.x1() - 6 - font.width(owned), PetMenuLayout.LABEL_Y, ink.inkSoft(), false);

            if (chancesPage) {
                g.text(font, "The odds on this server", field.x() + 6, PetMenuLayout.LABEL_Y, ink.ink(), false);
                drawChances(g, o);
                pop(g);
                // Leaves only the lambda; the check after House.draw also returns, so portraits,
                // marks and tooltip are skipped on this page.
                return;
            }

            g.text(font, "Out with you", field.x() + 6, PetMenuLayout.LABEL_Y, ink.ink(), false);
            drawSlotPlates(g, o, mx, my);

            g.text(font, "Your pets", field.x() + 6, PetMenuLayout.COLLECTION_Y, ink.ink(), false);
            // Trimmed to the field width less the margins and room for the label on the left, so
            // it cannot run into it.
            String hint = trim("click: put out   right click: colour", field.w() - 12 - 60);
            g.text(font, hint, field.x1() - 6 - font.width(hint), PetMenuLayout.COLLECTION_Y, ink.inkFaded(), false);
            drawCellPlates(g, o, mx, my);

            // PetMenuLayout.thumb gives two values for the thumb, taken from the scroll row and
            // species count, which are passed straight to the scrollbar.
            int[] thumb = PetMenuLayout.thumb(scroll, total());
            ScrollFrame.Rect track = PetMenuLayout.TRACK;
            Furniture.scrollbar(g::fill, track.x(), track.y(), track.w(), track.h(), thumb[0], thumb[1],
                    dragging || track.contains(mx, my), accent, ink);
            pop(g);
        });

        if (chancesPage) return;
        // Portraits are drawn outside House.draw and take screen coordinates from sx and sy, not
        // layout coordinates.
        drawPortraits(g, o, mx, my);
        // Each new stratum puts the next layer above the one before, so the lock veils and colour
        // dots cover the portraits, and the tooltip covers everything.
        g.nextStratum();
        House.draw(() -> { push(g, 0, 0); drawCellMarks(g, o); pop(g); });
        g.nextStratum();
        hover(g, tip(o, mx, my), mouseX, mouseY, accent);
    }

    private static int owned(Owner o) {
        // Counts only species in Species.ALL, so pets the owner holds that are not in that list
        // never reach the total.
        return (int) Species.ALL.stream().filter(s -> o.owns(s.id())).count();
    }

    /** The six slot plates: unlocked ones carry their number and the target one is marked, the
     *  locked ones show a lock. */
    private void drawSlotPlates(GuiGraphicsExtractor g, Owner o, double mx, double my) {
        int target = targetSlot();
        for (int i = 0; i < Owner.MAX_SLOTS; i++) {
            ScrollFrame.Rect r = PetMenuLayout.slot(i);
            // Slots past the owner's count are locked, and are drawn faded with a lock and no
            // number.
            if (i >= o.slots.size()) {
                Furniture.plate(g::fill, r.x(), r.y(), r.w(), r.h(),
                        Furniture.fade(ink.pageShade(), 0.7f), ink.pageEdge(), false);
                Furniture.lockGlyph(g::fill, r.cx() - 2, r.cy() - 4, ink.inkFaded());
            } else {
                boolean current = i == target;
                boolean hover = r.contains(mx, my);
                Furniture.inset(g::fill, r.x(), r.y(), r.w(), r.h(),
                        hover ? ink.page() : ink.pageShade(), current ? accent.base() : accent.deep());
                // A two-unit accent bar along the top marks the slot the next left click on a pet
                // will fill.
                if (current) g.fill(r.x() + 2, r.y() + 2, r.x1() - 2, r.y() + 4, accent.base());
                g.text(font, String.valueOf(i + 1), r.x() + 3, r.y() + 5, ink.inkFaded(), false);
            }
        }
    }

    /** The visible cells: owned pets on a lit plate, the ones out with you marked along the top. */
    private void drawCellPlates(GuiGraphicsExtractor g, Owner o, double mx, double my) {
        ScrollFrame.Rect grid = PetMenuLayout.GRID;
        Furniture.inset(g::fill, grid.x(), grid.y(), grid.w(), grid.h(), ink.pageShade(), accent.deep());
        for (int v = 0; v < 21; v++) {
            int index = petAt(v);
            // Species indices grow with the cell number, so the first empty cell means all later
            // ones are empty too.
            if (index < 0) break;
            String pet = Species.ALL.get(index).id();
            ScrollFrame.Rect c = PetMenuLayout.cell(v);
            boolean has = o.owns(pet);
            boolean out = o.slotOf(pet) >= 0;
            boolean hover = c.contains(mx, my);
            // Pets not owned stay on the shaded page and never light up on hover.
            int fill = !has ? ink.pageShade() : hover ? ink.pageLit() : ink.page();
            // A pet out with you keeps the accent edge even under hover; hover only deepens the
            // edge of owned pets that are not out.
            int rule = out ? accent.base() : hover && has ? accent.deep() : ink.pageEdge();
            Furniture.plate(g::fill, c.x(), c.y(), c.w(), c.h(), fill, rule, has);
            if (out) g.fill(c.x() + 2, c.y() + 2, c.x1() - 2, c.y() + 4, accent.base());
        }
    }

    /** The slot pets, spun with the clock, drawn over their plates; then the collection, scissored to
     *  the grid. */
    private void drawPortraits(GuiGraphicsExtractor g, Owner o, double mx, double my) {
        // One full turn every 12 seconds: with 3000 ms into the cycle, 3000/12000*360 gives 90
        // degrees.
        float spin = System.currentTimeMillis() % 12_000L / 12_000f * 360f;

        // Bounded by both the owner's slots and the slot count the layout has rectangles for.
        for (int i = 0; i < o.slots.size() && i < Owner.MAX_SLOTS; i++) {
            var slot = o.slots.get(i);
            if (slot.empty()) continue;
            ScrollFrame.Rect r = PetMenuLayout.slot(i);
            Portraits.draw(g, slot.pet, Shiny.orDefault(slot.color),
                    sx(r.x() + 2), sy(r.y() + 4), sx(r.x1() - 2), sy(r.y1() - 2), spin);
        }

        ScrollFrame.Rect grid = PetMenuLayout.GRID;
        // The scissor sits one unit inside the grid frame, so portraits cannot draw over its edge.
        g.enableScissor(sx(grid.x() + 1), sy(grid.y() + 1), sx(grid.x1() - 1), sy(grid.y1() - 1));
        for (int v = 0; v < 21; v++) {
            int index = petAt(v);
            if (index < 0) break;
            String pet = Species.ALL.get(index).id();
            ScrollFrame.Rect c = PetMenuLayout.cell(v);
            // Only an owned pet under the mouse spins, three times as fast as the slots; all other
            // cells face a fixed 30 degrees.
            float yaw = c.contains(mx, my) && o.owns(pet) ? spin * 3f : 30f;
            Portraits.draw(g, pet, colorOf(pet), sx(c.x() + 2), sy(c.y() + 4), sx(c.x1() - 2), sy(c.y1() - 5), yaw);
        }
        g.disableScissor();
    }

    /** Marks drawn over the portraits: a lock on what you lack, the colours you own along the foot. */
    private void drawCellMarks(GuiGraphicsExtractor g, Owner o) {
        for (int v = 0; v < 21; v++) {
            int index = petAt(v);
            if (index < 0) break;
            String pet = Species.ALL.get(index).id();
            ScrollFrame.Rect c = PetMenuLayout.cell(v);
            if (!o.owns(pet)) {
                // A faded veil over the portrait, then a lock in the lower-left corner, and no
                // colour dots.
                g.fill(c.x() + 1, c.y() + 1, c.x1() - 1, c.y1() - 1,
                        Furniture.fade(ink.pageShade(), 0.82f));
                Furniture.lockGlyph(g::fill, c.x() + 4, c.y1() - 11, ink.inkFaded());
                continue;
            }
            Shiny showing = colorOf(pet);
            int dot = 0;
            for (var s : Shiny.values()) {
                if (!o.has(pet, s)) continue;
                // Dots are three units square and five apart along the cell foot: the third owned
                // colour starts at x + 3 + 2*5.
                int px = c.x() + 3 + dot * 5, py = c.y1() - 6;
                // Shiny colours use the first colour of their reveal theme, adjusted for dark
                // mode; a non-shiny colour uses the page edge colour.
                int colour = s.isShiny() ? Furniture.keep(RevealFx.theme(s)[0], dark) : ink.pageEdge();
                // An outline one unit around the dot marks the colour the portrait is shown in.
                if (s == showing) Furniture.outline(g::fill, px - 1, py - 1, 5, 5, ink.ink());
                g.fill(px, py, px + 3, py + 3, colour);
                dot++;
            }
        }
    }

    private List<Line> tip(Owner o, double mx, double my) {
        List<Line> lines = new ArrayList<>();
        // The odds page has no tooltips; an empty list is passed to hover.
        if (chancesPage) return lines;
        int slot = slotUnder(mx, my);
        // Slots are tested before cells, and a slot tip returns at once.
        if (slot >= 0) {
            if (slot >= o.slots.size()) {
                lines.add(new Line("A slot you have not earned yet", false));
                lines.add(new Line("A Pet Slot Token adds one.", true));
            } else {
                var s = o.slots.get(slot);
                lines.add(new Line("Slot " + (slot + 1)
                        + (s.empty() ? ": empty" : ": " + Owner.label(s.pet, Shiny.orDefault(s.color))), false));
                lines.add(new Line("Click: the next pet goes here", true));
                if (!s.empty()) lines.add(new Line("Right click: empty it", true));
            }
            return lines;
        }
        int v = cellUnder(mx, my);
        if (v >= 0) {
            String pet = Species.ALL.get(petAt(v)).id();
            lines.add(new Line(Species.nameOf(pet), false));
            if (!o.owns(pet)) {
                lines.add(new Line("Not yours yet: roll tokens can give it.", true));
                return lines;
            }
            List<String> colours = new ArrayList<>();
            for (var s : Shiny.values()) if (o.has(pet, s)) colours.add(s.displayName);
            lines.add(new Line("Colours: " + String.join(", ", colours), true));
            int out = o.slotOf(pet);
            // For a pet not out, names the slot that targetSlot would fill on a left click now.
            lines.add(new Line(out >= 0 ? "Out with you, in slot " + (out + 1) : "Click: out in slot " + (targetSlot() + 1), true));
            // The right-click hint appears only when there is more than one colour to cycle
            // through.
            if (colours.size() > 1) lines.add(new Line("Right click: next colour", true));
        }
        return lines;
    }

    /** The odds page. The shiny number is one bar drawn to it: the filled part is how likely it is now,
     *  the mark where it starts, and the width between them is the pity climbing. */
    private void drawChances(GuiGraphicsExtractor g, Owner o) {
        Chances c = ClientPets.chances();
        ScrollFrame.Rect r = PetMenuLayout.CHANCES;
        // y is a running cursor; each block below advances it, so the blocks stack top to bottom
        // in order.
        int y = r.y() + 2;

        y = paragraph(g, "A Pet Roll Token rolls a pet or a colour you do not have yet; colour tokens roll "
                + "their colour, a Default token a pet in its own colour.", r.x(), y, r.w(), ink.ink());
        Furniture.brushRule(g::fill, r.x() + 20, r.x1() - 20, y + 2, accent.deep());
        y += 9;

        double next = Rolls.shinyChance(c, o);
        g.text(font, "A shiny on your next Pet Roll Token", r.x(), y, ink.ink(), false);
        String nextText = Amounts.share(next);
        g.text(font, nextText, r.x1() - font.width(nextText), y, accent.deep(), false);
        y += 11;
        int barW = r.w();
        Furniture.inset(g::fill, r.x(), y, barW, 9, ink.pageShade(), accent.deep());
        // The bar is capped at full. With a bar 200 wide and a 0.05 chance, round(198*0.05) = 10
        // units are filled.
        int filled = (int) Math.round((barW - 2) * Math.min(1.0, next));
        g.fill(r.x() + 1, y + 1, r.x() + 1 + filled, y + 8, Furniture.GOLD_LIT);
        g.fill(r.x() + 1, y + 1, r.x() + 1 + filled, y + 3, Furniture.fade(0xFFFFFFFF, 0.35f));
        // A one-unit mark at the starting chance, on the same scale as the fill; it stays fixed
        // while the fill grows with pity.
        int base = r.x() + 1 + (int) Math.round((barW - 2) * Math.min(1.0, c.shinyChance));
        g.fill(base, y - 1, base + 1, y + 10, accent.deep());
        y += 12;

        y = paragraph(g, Amounts.share(c.shinyChance) + " to start, " + Amounts.share(c.shinyPityPerRoll)
                + " more for each roll without one, back to the start after a shiny.",
                r.x(), y, r.w(), ink.inkSoft());
        Furniture.brushRule(g::fill, r.x() + 20, r.x1() - 20, y + 2, accent.deep());
        y += 9;

        // Which colour a shiny is, as one bar split by colour weight, labelled where the label fits.
        g.text(font, "Which colour a shiny is", r.x(), y, ink.ink(), false);
        y += 11;
        List<Shiny> colours = c.weightedShinies();
        // Math.max(1, ...) below keeps a table with no weight from dividing by zero.
        int colourTotal = colours.stream().mapToInt(c::colourWeightFor).sum();
        int x = r.x();
        for (int i = 0; i < colours.size(); i++) {
            var s = colours.get(i);
            // The last colour takes whatever width is left, so rounding never leaves a gap. With
            // width 200 and weights 3 and 1, the first gets round(200*3/4) = 150, and the last
            // gets 50.
            int w = i == colours.size() - 1 ? r.x1() - x
                    : (int) Math.round(r.w() * c.colourWeightFor(s) / (double) Math.max(1, colourTotal));
            g.fill(x, y, x + w, y + 9, Furniture.keep(RevealFx.theme(s)[0], dark));
            g.fill(x, y, x + w, y + 2, Furniture.keep(RevealFx.theme(s)[1], dark));
            String label = s.displayName + " " + Amounts.share(c.colourWeightFor(s) / (double) Math.max(1, colourTotal));
            // A label is drawn under its segment only when it fits inside that segment's width.
            if (font.width(label) + 2 <= w)
                g.text(font, label, x + w / 2 - font.width(label) / 2, y + 11, ink.inkSoft(), false);
            x += w;
        }
        Furniture.outline(g::fill, r.x(), y, r.w(), 9, ink.inkSoft());
        // Skips the bar and the label line under it.
        y += 22;

        Furniture.brushRule(g::fill, r.x() + 20, r.x1() - 20, y, accent.deep());
        y += 7;
        // The returned y is not used, since this is the last block on the page.
        paragraph(g, petOdds(c), r.x(), y, r.w(), ink.inkSoft());
    }

    /** The chance of each pet: the share of the most common weight, and only the pets with another
     *  weight named, so an even table is one sentence. */
    private static String petOdds(Chances c) {
        // Total of all species weights; each pet's chance is its weight over this total.
        int total = Species.ALL.stream().mapToInt(s -> c.weightFor(s.id())).sum();
        Map<Integer, Integer> byWeight = new HashMap<>();
        Species.ALL.forEach(s -> byWeight.merge(c.weightFor(s.id()), 1, Integer::sum));
        // The weight shared by the most species. Among tied counts the choice depends on HashMap
        // order; no species gives 0.
        int usual = byWeight.entrySet().stream().max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey).orElse(0);
        List<String> others = new ArrayList<>();
        for (var s : Species.ALL) {
            if (c.weightFor(s.id()) == usual) continue;
            // With weights 2, 2, 2 and 4, the total is 10, the usual weight is 2, and only the
            // fourth pet is named here, with share 0.4.
            others.add(s.name() + " " + Amounts.share(total == 0 ? 0 : c.weightFor(s.id()) / (double) total));
        }
        // When every species has the usual weight, one sentence gives the species count and the
        // shared share.
        return (others.isEmpty() ? "Which pet: each of the " + Species.ALL.size() + " the same, "
                                 : "Which pet: most ")
                + Amounts.share(total == 0 ? 0 : usual / (double) total)
                + (others.isEmpty() ? "." : "; " + String.join(", ", others) + ".");
    }

    /** Draws from y and returns the y after, so a chances page is laid out top to bottom in one pass. */
    private int paragraph(GuiGraphicsExtractor g, String text, int x, int y, int w, int colour) {
        for (FormattedCharSequence line : font.split(Component.literal(text), w)) {
            g.text(font, line, x, y, colour, false);
            y += 10;
        }
        // Lines are ten units apart, with two more after the paragraph.
        return y + 2;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = vx(event.x()), my = vy(event.y());
        // Button 1 is the right mouse button.
        boolean right = event.button() == 1;

        for (String id : List.of("tab:pets", "tab:chances", "shown", "voice", "close")) {
            // The five buttons work on both pages. A press is only remembered here, and
            // mouseReleased decides whether it counts.
            if (plate(id).contains(mx, my)) { pressed = id; return true; }
        }

        if (chancesPage) return false;

        if (PetMenuLayout.TRACK.contains(mx, my)) {
            dragging = true;
            // The press jumps the scroll straight to the mouse position; dragging then follows it.
            scrollTo(my);
            return true;
        }

        Owner o = owner();
        int slot = slotUnder(mx, my);
        // Locked slots fail this check and fall through to the cell test below.
        if (slot >= 0 && slot < o.slots.size()) {
            // A right click clears the slot on the server side through ClientPets.act. A left
            // click only marks the slot for the next pet.
            if (right) ClientPets.act("clear", slot, null, null);
            else selected = slot;
            return true;
        }

        int v = cellUnder(mx, my);
        if (v >= 0) {
            String pet = Species.ALL.get(petAt(v)).id();
            if (!o.owns(pet)) return true;  // a pet not owned takes the click and does nothing

            if (right) {
                List<Shiny> owned = new ArrayList<>();
                for (var s : Shiny.values()) if (o.has(pet, s)) owned.add(s);
                // Cycles to the next owned colour, wrapping round: with owned A, B, C and C shown,
                // (2+1)%3 gives A. If the shown colour is not in the list, indexOf gives -1, so
                // the first is picked.
                Shiny next = owned.get((owned.indexOf(colorOf(pet)) + 1) % owned.size());
                shownColor.put(pet, next);
                int out = o.slotOf(pet);
                // A pet already out is given its new colour in its slot; a pet not out only
                // changes what this screen shows.
                if (out >= 0) ClientPets.act("assign", out, pet, next.id);
            } else {
                ClientPets.act("assign", targetSlot(), pet, colorOf(pet).id);
                // The selection is cleared after each placement, so the next pet goes to the first
                // empty slot again.
                selected = -1;
            }
            return true;
        }
        return false;
    }

    private ScrollFrame.Rect plate(String id) {
        return switch (id) {
            case "tab:pets" -> PetMenuLayout.TAB_PETS;
            case "tab:chances" -> PetMenuLayout.TAB_CHANCES;
            case "shown" -> PetMenuLayout.SHOWN;
            case "close" -> PetMenuLayout.CLOSE;
            // Only "voice" reaches the default, since mouseClicked remembers just these five ids.
            default -> PetMenuLayout.VOICE;
        };
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        String was = pressed;
        pressed = null;
        // The action runs only if the release is over the same plate, so dragging off a button
        // cancels it.
        if (was != null && plate(was).contains(vx(event.x()), vy(event.y()))) {
            Owner o = owner();
            switch (was) {
                case "tab:pets" -> chancesPage = false;
                case "tab:chances" -> chancesPage = true;
                // Sends the reverse of the current state, so each click toggles it.
                case "shown" -> ClientPets.act("visible", 0, null, o.visible ? "off" : "on");
                case "close" -> onClose();
                default -> ClientPets.act("voice", 0, null, o.voice ? "off" : "on");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (dragging) { scrollTo(vy(event.y())); return true; }
        return false;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (chancesPage || scrollY == 0) return false;
        // One row per wheel notch; a positive scrollY moves up by lowering the scroll row, clamped
        // to the valid range.
        scroll = Math.max(0, Math.min(PetMenuLayout.maxScroll(total()), scroll - (int) Math.signum(scrollY)));
        return true;
    }

    private void scrollTo(double my) {
        ScrollFrame.Rect track = PetMenuLayout.TRACK;
        int max = PetMenuLayout.maxScroll(total());
        // Mouse position as a fraction of the track height, clamped to 0..1 below. With the track
        // at y 40 and height 100, a mouse at 90 gives 0.5, and with a maximum of 4 that makes row
        // 2.
        double t = (my - track.y()) / Math.max(1, track.h());
        scroll = (int) Math.round(Math.max(0, Math.min(1, t)) * max);
    }
}
