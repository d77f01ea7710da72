package de.dorrerel.ndpets.mc;

import de.dorrerel.narutodestination.api.NarutoDestinationApi;
import de.dorrerel.narutodestination.api.info.Importance;
import de.dorrerel.narutodestination.api.permission.PermissionApi;
import de.dorrerel.ndpets.DestinationPets;

import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** <b>The whole of the Naruto Destination api surface, in one class.</b> Every call sits behind a
 * narrow catch for a host that ships an older api jar, so an outdated mod degrades instead of
 * crashing. */
public final class Nd {
    /** Open the {@code /pet} menu, choose your pets and read your own list. */
    public static final String USE = "pets.use";

    /** Grant and revoke pets, roll for and set the slots of a player, read another player's pets
     * and reload. */
    public static final String ADMIN = "pets.admin";

    /** Whether both nodes registered; until then {@link #has} leaves {@link #USE} open and asks
     * operator level 2 for everything else. */
    private static volatile boolean nodes;

    private Nd() {}

    /**
     * The api is looked up afresh on every call, never held.
     */
    static NarutoDestinationApi api() {
        return NarutoDestinationApi.get();
    }

    /** Registers both nodes: {@link #USE} open to every player, {@link #ADMIN} at operator
     * level 2. */
    public static void registerPermissions() {
        try {
            PermissionApi perms = api().permissions();
            perms.register(USE, "Open the pet menu, choose your pets and read your own list", 0);
            perms.register(ADMIN, "Grant and revoke pets, roll for and set the slots of a player, read another player's pets, reload", Commands.LEVEL_GAMEMASTERS);
            // Set only after both nodes registered. If the second registration throws, the first
            // may exist while has() still uses the fallback levels.
            nodes = true;
        } catch (NoSuchMethodError | AbstractMethodError | UnsupportedOperationException | IllegalArgumentException olderMod) {
            // The catch catches only the listed errors; anything else from the api propagates to
            // the caller.
            DestinationPets.LOGGER.warn("[{}] Naruto Destination could not register the pet permission nodes; /pet is open "
                    + "to every player and its staff verbs ask for operator level 2.", "ndpets");
        }
    }

    /** The node verdict for one player, from the api where the nodes registered, otherwise from
     * the vanilla levels. */
    public static boolean has(ServerPlayer player, String node) {
        // Without nodes, USE is open to everyone and any other node needs gamemaster level 2.
        if (!nodes) return USE.equals(node)
                ? true
                : Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(player.createCommandSourceStack());
        // Once the nodes are in, the api alone decides and the vanilla levels are no longer
        // consulted.
        return api().permissions().has(player, node);
    }

    /** A node as a brigadier {@code requires} predicate; a source with no player needs operator
     * level 2. */
    public static Predicate<CommandSourceStack> node(String node) {
        return source -> {
            ServerPlayer player = source.getPlayer();
            // A source with no player, such as the console or a command block, needs level 2 even
            // for USE.
            return player != null
                    ? has(player, node)
                    : Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source);
        };
    }

    /** Mounts the pet command tree through the api. Returns whether it mounted. */
    public static boolean registerCommands() {
        try {
            // Each node in the tree takes Nd::hidden as its wrapper, so hiding degrades per node
            // the same way.
            api().commands().register(context -> PetCommands.root(Nd::hidden));
            // Marked mounted only after the api call returned without throwing.
            PetCommands.mounted = true;
            return true;
        } catch (NoSuchMethodError | AbstractMethodError olderMod) {
            // an older api jar without this call
            return false;
        }
    }

    /** Reloads the pets with the host's config reload, reporting their problems. */
    public static void registerReload() {
        try {
            // The hook runs on each host config reload and appends the pets' problems to the
            // host's list.
            api().config().onReload("Pets", (server, problems) -> problems.addAll(PetsHouse.reload()));
        } catch (NoSuchMethodError | AbstractMethodError olderMod) {
            // an older api jar without this hook
        }
    }

    /** Hides a command node from sources that fail {@code requires}, where the api can; an older
     * api keeps the plain requirement. */
    public static Predicate<CommandSourceStack> hidden(Predicate<CommandSourceStack> requires) {
        try {
            // On an older api the requirement is returned unchanged, so the command stays visible
            // but still gated.
            return api().commands().hidden(requires);
        } catch (NoSuchMethodError | AbstractMethodError olderMod) {
            return requires;
        }
    }

    /** The api's importance levels, mirrored here so callers never import the api. */
    public enum News {
        /**
         * The names must match Importance's constants: news() maps them by name, and a mismatch
         * throws IllegalArgumentException, which is not caught.
         */
        MINOR,
        NORMAL,
        MAJOR,
    }

    /** Posts a line through the api's info feed; where that fails, the player gets the chat line
     * instead. */
    public static void news(ServerPlayer player, Component line, Component chat, News weight) {
        try {
            // LinkageError also covers NoSuchMethodError, AbstractMethodError and
            // NoClassDefFoundError from an older api jar.
            api().info().post(player, line, Importance.valueOf(weight.name()));
        } catch (LinkageError olderMod) {
            // The player gets the separate chat component, not the feed line.
            player.sendSystemMessage(chat);
        }
    }
}
