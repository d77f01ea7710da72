package de.dorrerel.ndpets.client.gui;

/**
 * Where everything sits on the card-reveal screen, collected here so the
 * screen's interaction code and its renderer share one set of numbers.
 *
 * <p>The layout runs top to bottom:
 * <pre>
 *   SUBTITLE_Y ── the subtitle
 *   STAMP_Y    ── the type stamp
 *   {@link #WINDOW} ── the card reel (see {@link #card})
 *   NAME_Y     ── what you rolled
 *   ODDS_Y     ── its odds
 *   WHERE_Y    ── where it went
 *   {@link #SKIP} / {@link #PETS} ── bottom-centre button
 *   {@link #CLOSE} ── the scroll frame's own close corner
 * </pre>
 *
 * <p>Every card is a fixed {@link #CARD_W} × {@link #CARD_H}; {@link #card}
 * produces a card's rectangle at any fractional position, so the spinning strip
 * and a settled card are the same maths. {@link #popped} scales the card about
 * its centre.
 */
public final class RevealLayout {

    /**
     * Holds constants and static helpers only, so it is never instantiated.
     */
    private RevealLayout() {
    }

    /**
     * Inset from the field's edges, used for the header top, the window's sides, the button floor
     * and TEXT_W. It is a separate copy from ScrollFrame.PAD.
     */
    private static final int PAD = 6;
    /**
     * Every position here is in the frame's 440-unit layout space. The field comes out as x 84, y
     * 106, 332 × 229, so the window is 320 wide and POINTER_X is 250.
     */
    private static final ScrollFrame.Rect FIELD = ScrollFrame.FIELD;

    // ── The header (above the reel) ───────────────────────────────────────────
    /** The subtitle's top. */
    public static final int SUBTITLE_Y = FIELD.y() + PAD;

    /** The type stamp's top. */
    public static final int STAMP_Y = SUBTITLE_Y + 24;

    /** The reel's window. */
    public static final ScrollFrame.Rect WINDOW = new ScrollFrame.Rect(
            FIELD.x() + PAD, STAMP_Y + 14, FIELD.w() - PAD * 2, 94);

    // ── The cards ─────────────────────────────────────────────────────────────
    /** Size of a card at rest. */
    public static final int CARD_W = 66;
    /**
     * The window is 94 tall, so an 82-tall card leaves 6 above and below, and CARD_Y is WINDOW.y()
     * + 6.
     */
    public static final int CARD_H = 82;

    /** Gap between neighbouring cards on the reel. */
    public static final int CARD_GAP = 6;

    /** Card pitch along the reel. */
    public static final int STEP = CARD_W + CARD_GAP;

    /** Where the card under the pointer draws: the window's centre. */
    public static final int POINTER_X = WINDOW.cx();

    /** The card's top edge, centred vertically in the window. */
    public static final int CARD_Y = WINDOW.y() + (WINDOW.h() - CARD_H) / 2;

    /** Height of the name strip on a card. */
    public static final int NAME_STRIP = 11;

    /** Card {@code index} at {@code position} cards down the reel: its
     *  {@link #CARD_W}×{@link #CARD_H} rectangle in screen space. */
    public static ScrollFrame.Rect card(int index, double position) {
        // Each card index sits STEP (72) apart; index 44 at position 43.5 draws 36 to the right of
        // the pointer. A card with |index - position| of at least (160 + 33) / 72 ≈ 2.68 lies
        // wholly outside the 320-wide window.
        int cx = POINTER_X + (int) Math.round((index - position) * STEP);
        return new ScrollFrame.Rect(cx - CARD_W / 2, CARD_Y, CARD_W, CARD_H);
    }

    /** The card under the pointer scaled by {@code pop} about its centre. */
    public static ScrollFrame.Rect popped(float pop) {
        // Width and height round separately. At POP 1.22 this gives 81 × 100, against 66 × 82 at
        // rest.
        int w = Math.round(CARD_W * pop);
        int h = Math.round(CARD_H * pop);
        // (CARD_H + 1) / 2 is 41, which equals h / 2 at pop 1, so an unscaled pop lands exactly on
        // the resting card. At 1.22 the top moves up 9.
        return new ScrollFrame.Rect(POINTER_X - w / 2, CARD_Y + (CARD_H + 1) / 2 - h / 2, w, h);
    }

    // ── The result (below the reel) ───────────────────────────────────────────
    /** The rolled name. */
    public static final int NAME_Y = WINDOW.y1() + 9;

    /** The rolled result's odds. */
    public static final int ODDS_Y = NAME_Y + 14;

    /** Where the result went. */
    public static final int WHERE_Y = ODDS_Y + 11;

    // ── The buttons (bottom) ──────────────────────────────────────────────────
    public static final int BUTTON_W = 92;
    /**
     * The buttons' top is worked out from the field's floor: 335 - 6 - 24 = 305.
     */
    public static final int BUTTON_H = 24;
    /** Anchored from the field's floor. */
    private static final int BUTTON_Y = FIELD.y1() - PAD - BUTTON_H;

    /** The skip button, centred under the pointer. */
    public static final ScrollFrame.Rect SKIP = new ScrollFrame.Rect(
            POINTER_X - BUTTON_W / 2, BUTTON_Y, BUTTON_W, BUTTON_H);

    /** Send to pets: the same slot as {@link #SKIP}. */
    public static final ScrollFrame.Rect PETS = SKIP;

    /** Close: the scroll frame's own corner. */
    public static final ScrollFrame.Rect CLOSE = ScrollFrame.CLOSE;

    /** The widest a button label may print. */
    public static final int BUTTON_LABEL_W = 84;

    /** Width the header and labels wrap to. */
    public static final int TEXT_W = FIELD.w() - PAD * 2;
}
