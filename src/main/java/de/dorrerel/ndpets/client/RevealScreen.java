package de.dorrerel.ndpets.client;

import de.dorrerel.ndpets.client.gui.Furniture;
import de.dorrerel.ndpets.client.gui.Ink;
import de.dorrerel.ndpets.client.gui.RevealFx;
import de.dorrerel.ndpets.client.gui.RevealLayout;
import de.dorrerel.ndpets.client.gui.RollReel;
import de.dorrerel.ndpets.client.gui.RollTimeline;
import de.dorrerel.ndpets.client.gui.ScrollFrame;
import de.dorrerel.ndpets.core.Owner;
import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.core.Species;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;

/**
 * The roll reveal: a reel of cards from the pool scrolls past a pointer and lands on the rolled pet, which is then
 * shown enlarged with its name, its odds and where it went.
 */
public final class RevealScreen extends ScrollScreen {

    /**
     * The rolled colour. It picks the land sounds, the stamp word, the landing scroll and whether
     * the effects go through House.
     */
    private final Shiny color;
    private final List<RollReel.Entry> odds;
    private final RollReel.Entry result;
    private final List<RollReel.Entry> strip;
    private final double drift;
    /** Seeds the burst and shower effects. */
    private final long seed;
    /**
     * The scroll shown while rolling, and the one faded in on landing. A shiny result lands on its own colour's
     * scroll; otherwise the opening one stays.
     */
    private final Ink.RollScroll opening;
    private final Ink.RollScroll landing;

    /**
     * Negative until the first clock() call, so the timeline starts at the first drawn frame
     * rather than at construction.
     */
    private long started = -1L;
    /**
     * Milliseconds added to the clock by a skip. It is only ever changed in skip().
     */
    private long skipped;
    /**
     * Card index seen on the previous frame, so a tick plays once per card change rather than once
     * per frame.
     */
    private int lastCard = -1;
    private boolean opened, landSounded, stampSounded;

    public RevealScreen(String pet, Shiny color, String title, List<String> wire) {
        super(Component.literal(title));
        this.color = color;
        odds = RollReel.parse(wire);
        result = RollReel.result(odds, pet, color);

        // One unseeded generator feeds the effect seed, the strip and the drift, so each reveal
        // differs.
        Random rng = new Random();
        // Drawn once, so the burst and shower get the same seed every frame and don't flicker.
        seed = rng.nextLong();
        strip = RollReel.strip(odds, result, rng);
        // Random direction and strength of the reel's drift.
        drift = (rng.nextBoolean() ? 1 : -1) * (0.12 + rng.nextDouble() * 0.30);

        opening = poolScroll(odds);
        // A plain result keeps the opening scroll, which makes the crossfade below a no-op.
        landing = color.isShiny() ? Ink.roll(color) : opening;
    }

    /** The scroll of the one shiny colour every entry shares, or null when any entry is plain or the colours differ. */
    private static Ink.RollScroll poolScroll(List<RollReel.Entry> odds) {
        // An empty pool leaves this null, so it also returns null.
        Shiny only = null;
        for (var e : odds) {
            if (!e.color().isShiny() || (only != null && only != e.color())) return null;
            only = e.color();
        }
        return only == null ? null : Ink.roll(only);
    }

    /**
     * Milliseconds since the first call, plus any skip. The first call fixes zero.
     */
    private long clock() {
        long now = System.nanoTime() / 1_000_000L;
        if (started < 0) started = now;
        return now - started + skipped;
    }

    /** Jump the timeline to the land, once the opening has played. */
    private void skip() {
        long ms = clock();
        // Ignored during the opening and once landed. Otherwise the offset moves the clock to
        // exactly RollTimeline.skipTo().
        if (!RollTimeline.landed(ms) && ms >= RollTimeline.INTRO_MS) skipped += RollTimeline.skipTo() - ms;
    }

    private static void play(SoundInstance sound) {
        Minecraft.getInstance().getSoundManager().play(sound);
    }

    /** The opening, a tick per passing card, the land and the stamp. A shiny lands with a louder fanfare. */
    private void sounds(long ms, double position) {
        // Plays once, on the first frame.
        if (!opened) {
            opened = true;
            play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 0.9f, 1.0f));
        }

        boolean landed = RollTimeline.landed(ms);
        int card = RollTimeline.cardAt(position);
        // No ticks during the opening or after the land. Pitch is 0.7 at speed zero and rises
        // with speed.
        if (!landed && ms > RollTimeline.INTRO_MS && card != lastCard) {
            play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_HAT, 0.7f + 1.1f * RollTimeline.speed(ms)));
        }
        // Updated even when no tick plays, so the first card after the opening does not tick
        // merely for differing from -1.
        lastCard = card;

        if (landed && !landSounded) {
            landSounded = true;
            if (color.isShiny()) {
                play(SimpleSoundInstance.forUI(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1f, 0.9f));
                play(SimpleSoundInstance.forUI(SoundEvents.AMETHYST_BLOCK_CHIME, 1.3f, 1f));
            } else {
                play(SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1f, 0.8f));
            }
        }
        // The stamp drum fires once, on the first frame the stamp is above zero.
        if (RollTimeline.stamp(ms) > 0 && !stampSounded) {
            stampSounded = true;
            play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASEDRUM, 0.8f));
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        g.fillGradient(0, 0, width, height, 0xFF17110C, 0xFF070504);
    }

    private Identifier artOf(Ink.RollScroll s) {
        return s == null ? House.art() : House.art(s);
    }

    private Ink.Accent accentOf(Ink.RollScroll s) {
        return s == null ? ink.own() : s.accent();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        ink = House.ink();
        long ms = clock();
        // The reel loops below skip the stop index once landed.
        double position = RollTimeline.position(ms, RollReel.START, RollReel.STOP, drift);
        sounds(ms, position);
        boolean landed = RollTimeline.landed(ms);
        long since = RollTimeline.sinceLand(ms);
        float intro = RollTimeline.intro(ms);
        // The same shake, sampled once per axis (0 is x, 1 is y).
        float dx = RollTimeline.shake(ms, color.isShiny(), 0), dy = RollTimeline.shake(ms, color.isShiny(), 1);
        // The opening scroll crossfades into the landing one; past halfway its accent takes over.
        float wash = landing == opening ? 0f : RollTimeline.recolour(ms);
        // A null scroll means a plain pool that landed plain; accentOf and artOf then fall back to
        // House's own.
        var shownScroll = wash > 0.5f ? landing : opening;
        var accent = accentOf(shownScroll);
        double mx = vx(mouseX), my = vy(mouseY);
        ScrollFrame.Rect window = RevealLayout.WINDOW;
        // The scroll unrolls from the middle outwards during the intro.
        int half = Math.round(220f * intro);

        // Shiny results draw their effects inline; plain ones go through House.
        boolean effectsMapped = !color.isShiny();
        // ---- WORLD ----
        House.draw(() -> {
            push(g, dx, dy);
            g.enableScissor(220 - half, 0, 220 + half, ScrollFrame.REF);
            art(g, artOf(opening), 1f);
            art(g, artOf(landing), wash);
            String sub = trim("Can land on " + RollReel.summary(odds), RevealLayout.TEXT_W);
            g.text(font, sub, window.cx() - font.width(sub) / 2, RevealLayout.SUBTITLE_Y, ink.inkSoft(), false);
            Furniture.inset(g::fill, window.x(), window.y(), window.w(), window.h(), ink.pageShade(), accent.deep());

            g.enableScissor(window.x() + 1, window.y() + 1, window.x1() - 1, window.y1() - 1);
            // Only cards within four of the reel position are drawn. The bounds check covers both
            // ends of the strip.
            for (int i = (int) Math.floor(position) - 4; i <= (int) Math.ceil(position) + 4; i++) {
                if (i < 0 || i >= strip.size()) continue;
                if (landed && i == RollReel.STOP) continue;       // the landed card is drawn enlarged in the next layer
                card(g, RevealLayout.card(i, position), strip.get(i), accent, 1f);
            }
            // Two disables, one for each enableScissor above. The second one restores the intro
            // clip.
            g.disableScissor();
            g.disableScissor();
            pop(g);
        });
        // Goes through House only when there is no roll scroll.
        paint(shownScroll == null, () -> {
            push(g, dx, dy);
            g.enableScissor(220 - half, 0, 220 + half, ScrollFrame.REF);
            // Fully opaque once intro reaches two thirds.
            title(g, getTitle().getString(), accent, Math.min(1f, intro * 1.5f));
            g.disableScissor();
            pop(g);
        });
        // The portraits are clipped to the reel window in screen pixels, once the scroll is fully open.
        if (intro >= 1f) {
            // Portraits.draw takes screen pixels, so the window and the shake are converted with
            // sx/sy here rather than inside push().
            g.enableScissor(sx(window.x() + 1 + dx), sy(window.y() + 1 + dy),
                    sx(window.x1() - 1 + dx), sy(window.y1() - 1 + dy));
            for (int i = (int) Math.floor(position) - 4; i <= (int) Math.ceil(position) + 4; i++) {
                if (i < 0 || i >= strip.size()) continue;
                if (landed && i == RollReel.STOP) continue;
                // The 30° yaw matches the landed portrait's starting spin, so the card does not
                // jump on landing.
                portrait(g, RevealLayout.card(i, position), strip.get(i), dx, dy, 30f, 1f);
            }
            g.disableScissor();
        }

        g.nextStratum();

        // ---- WORLD LAYER ----
        ScrollFrame.Rect popped = RevealLayout.popped(RollTimeline.pop(ms));
        var field = ScrollFrame.FIELD;                  // the clip region for the effects

        // At 125ms after the land this is 0.5.
        float in = Math.min(1f, since / 250f);          // fades in over the first 250ms after landing
        int glow = RevealFx.glow(color);
        House.draw(() -> {
            push(g, dx, dy);
            RevealFx.edgeFade(g::fill, window, ink.pageShade());

            if (landed) {
                // Dim the reel window behind the landed card.
                g.fill(window.x() + 1, window.y() + 1, window.x1() - 1, window.y1() - 1,
                        Furniture.fade(ink.pageShade(), 0.62f * in));
            }
            pop(g);
        });
        if (landed) {
            paint(effectsMapped, () -> {
                push(g, dx, dy);
                g.enableScissor(field.x(), field.y(), field.x1(), field.y1());
                RevealFx.rays(g::fill, popped.cx(), popped.cy(), since, glow, 30, 150, in);
                RevealFx.ripple(g::fill, popped, since, glow);
                RevealFx.burst(g::fill, popped.cx(), popped.cy(), since, color, seed);
                g.disableScissor();
                pop(g);
            });

            House.draw(() -> {
                push(g, dx, dy);
                card(g, popped, result, accent, RollTimeline.pop(ms));
                pop(g);
            });

            paint(effectsMapped, () -> {
                push(g, dx, dy);
                RevealFx.frame(g::fill, popped, since, glow);
                pop(g);
            });
        }

        // ---- FOREGROUND ----
        House.draw(() -> {
            push(g, dx, dy);
            RevealFx.pointer(g::fill, RevealLayout.POINTER_X, window.y(), window.y1(),
                    landed ? Furniture.GOLD_LIT : accent.base(), ink.ink());
            pop(g);
        });
        if (landed) {
            // Starts at 30°. At 4500ms it has turned half way, to 210°.
            float spin = (since % 9_000L) / 9_000f * 360f + 30f;       // a slow turn, once every nine seconds
            portrait(g, popped, result, dx, dy, spin, RollTimeline.pop(ms));
        }

        g.nextStratum();
        if (landed) {
            paint(effectsMapped, () -> {
                push(g, dx, dy);
                g.enableScissor(field.x(), field.y(), field.x1(), field.y1());
                RevealFx.shower(g::fill, field, since, color, seed);
                g.disableScissor();
                pop(g);
            });
            push(g, dx, dy);
            // The flash is always drawn inline, never through House.
            RevealFx.flash(g::fill, field, RollTimeline.flash(ms));
            pop(g);
        }

        House.draw(() -> {
            push(g, dx, dy);
            if (landed) words(g, ms, accent);

            if (intro >= 1f) {
                if (landed) {
                    button(g, RevealLayout.PETS, "pets", "Your pets", false, mx, my, accent);
                    button(g, RevealLayout.CLOSE, "close", CLOSE, false, mx, my, accent);
                } else {
                    button(g, RevealLayout.SKIP, "skip", "Skip", false, mx, my, accent);
                }
            }
            pop(g);
        });

        // Drawn last, so the superclass's widgets sit above the reveal.
        super.extractRenderState(g, mouseX, mouseY, partial);
    }

    private void card(GuiGraphicsExtractor g, ScrollFrame.Rect c, RollReel.Entry e, Ink.Accent accent, float scale) {
        boolean shiny = e.color().isShiny();
        int[] theme = RevealFx.theme(e.color());
        // A shiny card's face takes 28% of its theme's first tone.
        int fill = shiny ? Furniture.mix(ink.pageLit(), theme[0], 0.28f) : ink.pageLit();
        Furniture.plate(g::fill, c.x(), c.y(), c.w(), c.h(), fill, shiny ? theme[2] : accent.deep(), true);
        // A shiny card gets a coloured top strip and a small sparkle in its corner.
        if (shiny) {
            boolean dark = House.dark();
            g.fill(c.x() + 2, c.y() + 2, c.x1() - 2, c.y() + 4, Furniture.keep(theme[0], dark));
            // A plus sign five pixels across, centred 7px in from the top-right corner.
            int sx = c.x1() - 7, sy = c.y() + 7;
            g.fill(sx - 2, sy, sx + 3, sy + 1, Furniture.keep(theme[2], dark));
            g.fill(sx, sy - 2, sx + 1, sy + 3, Furniture.keep(theme[2], dark));
            g.fill(sx, sy, sx + 1, sy + 1, Furniture.keep(theme[3], dark));
        }

        // The name in a band along the card's bottom, scaled with the card and trimmed to fit.
        int band = Math.round(RevealLayout.NAME_STRIP * scale);
        g.fill(c.x() + 1, c.y1() - band, c.x1() - 1, c.y1() - 1, Furniture.fade(ink.ink(), 0.07f));
        float textScale = 0.72f * scale;
        String name = trim(Species.nameOf(e.pet()),
                Math.round((c.w() - 4) / textScale));
        centred(g, name, c.cx(), c.y1() - band + Math.round(2.5f * scale),
                shiny ? Furniture.mix(theme[2], ink.ink(), 0.35f) : ink.ink(), textScale);
    }

    /** The pet's likeness inside a card, above its name band. */
    private void portrait(GuiGraphicsExtractor g, ScrollFrame.Rect c, RollReel.Entry e, float dx, float dy,
                          float yaw, float scale) {
        int band = Math.round(RevealLayout.NAME_STRIP * scale);
        Portraits.draw(g, e.pet(), e.color(),
                sx(c.x() + 3 + dx), sy(c.y() + 5 + dy),
                sx(c.x1() - 3 + dx), sy(c.y1() - band - 1 + dy), yaw);
    }

    /** The result itself: a stamped headline, then the name, its odds and where it went. */
    private void words(GuiGraphicsExtractor g, long ms, Ink.Accent accent) {
        long since = RollTimeline.sinceLand(ms);
        float stamp = RollTimeline.stamp(ms);
        int cx = RevealLayout.POINTER_X;
        int[] theme = RevealFx.theme(color);
        // A shiny's words take its theme's deep tone; otherwise the accent's.
        int wordColour = color.isShiny() ? Furniture.mix(theme[2], ink.ink(), 0.30f) : accent.deep();

        if (stamp > 0) {
            String word = color.isShiny() ? "A SHINY!" : "A NEW PET!";
            float scale = 1.5f * stamp;
            // Lifting by 4 × scale keeps the 8px-high word centred on STAMP_Y as it grows; at full
            // stamp the lift is 6.
            int top = RevealLayout.STAMP_Y - Math.round(4 * scale);
            centred(g, word, cx + 1, top + 1, Furniture.fade(ink.ink(), 0.35f), scale);
            centred(g, word, cx, top, wordColour, scale);
        }

        // The rest fades in a moment after the land.
        float in = Math.max(0f, Math.min(1f, (since - 260L) / 300f));
        if (in <= 0f) return;

        // Divided by 1.25 because the name is drawn at 1.25 scale after trimming.
        String name = trim(Owner.label(result.pet(), color), Math.round(RevealLayout.TEXT_W / 1.25f));
        centred(g, name, cx, RevealLayout.NAME_Y, Furniture.fade(wordColour, in), 1.25f);

        String chance = trim("Its chance: " + RollReel.odds(result.chance()), RevealLayout.TEXT_W);
        // A zero or negative chance shows no odds line.
        if (result.chance() > 0) {
            g.text(font, chance, cx - font.width(chance) / 2, RevealLayout.ODDS_Y,
                    Furniture.fade(ink.inkSoft(), in), false);
        }

        String where = trim(where(), RevealLayout.TEXT_W);
        g.text(font, where, cx - font.width(where) / 2, RevealLayout.WHERE_Y,
                Furniture.fade(ink.inkFaded(), in), false);
    }

    private String where() {
        Owner owner = ClientPets.owner();
        int slot = owner.slotOf(result.pet());
        // The pet only counts as out if its slot holds this same colour. A slot's colour passes
        // through Shiny.orDefault first.
        if (slot >= 0 && Shiny.orDefault(owner.slots.get(slot).color) == color) {
            // Slots are shown counting from one.
            return "Out with you now, in slot " + (slot + 1) + ".";
        }
        return "Yours now: put it out from your pets.";
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        long ms = clock();
        double mx = vx(event.x()), my = vy(event.y());
        // A click during the roll skips to the land.
        if (!RollTimeline.landed(ms)) {
            skip();
            return true;
        }
        // Only records the press; the action waits for release over the same button.
        if (RevealLayout.PETS.contains(mx, my)) pressed = "pets";
        else if (RevealLayout.CLOSE.contains(mx, my)) pressed = "close";
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        double mx = vx(event.x()), my = vy(event.y());
        String was = pressed;
        // Cleared on every release, so dragging off a button cancels it.
        pressed = null;
        if ("pets".equals(was) && RevealLayout.PETS.contains(mx, my)) {
            Minecraft.getInstance().gui.setScreen(new PetMenuScreen());
        } else if ("close".equals(was) && RevealLayout.CLOSE.contains(mx, my)) {
            // Calls the superclass directly; this class's onClose would skip while rolling.
            super.onClose();
        }
        return true;
    }

    /** Escape while rolling skips to the land instead of closing. */
    @Override
    public void onClose() {
        // Escape is the one route that can skip; it is ignored in the first 450ms, like a click.
        if (RollTimeline.landed(clock())) super.onClose(); else skip();
    }
}
