package de.dorrerel.ndpets.client;

/**
 * Decides which chat command opens the pet menu for this client, or why it cannot.
 */
public final class EscapeRoute {
    /** Shown when the server does not run the pets channel. */
    public static final String NO_ADDON = "This server has no pets.";
    /** Shown when neither the pet command under Destination nor a bare {@code /pet} is available. */
    public static final String NOT_ALLOWED = "You may not open the pet menu on this server.";
    private EscapeRoute() {}

    /**
     * {@code command} to send, or {@code null} when the open is refused; {@code refusal} is the
     * overhead line on refusal.
     */
    public record Route(String command, String refusal) {}

    /**
     * Checks run in this order: no channel beats any command. For example, of(false, true, true)
     * refuses with NO_ADDON, and of(true, true, true) sends "nd pet".
     */
    public static Route of(boolean serverRunsAddon, boolean underNd, boolean bare) {
        // Without the pets channel the server has no pets, whatever the command tree says.
        if (!serverRunsAddon) return new Route(null, NO_ADDON);
        // Prefer the pet command under Destination, then the bare root.
        if (underNd) return new Route("nd pet", null);
        // A bare /pet is only used when the command under Destination is absent.
        return bare
                ? new Route("pet", null)
                : new Route(null, NOT_ALLOWED);
    }
}
