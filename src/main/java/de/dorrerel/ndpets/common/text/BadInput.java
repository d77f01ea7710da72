package de.dorrerel.ndpets.common.text;

/**
 * A player-facing parsing failure; the message is meant to be shown to the
 * player as it is.
 */
public final class BadInput extends IllegalArgumentException {

    /**
     * As an IllegalArgumentException, this is also caught by any handler for that type.
     */
    public BadInput(String message) {
        super(message);
    }
}
