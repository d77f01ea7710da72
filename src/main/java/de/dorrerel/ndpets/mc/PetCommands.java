/*
 * Builds and registers two Brigadier command trees for players' pets: `/pet`, whose targets are
 * optional and added through Targets.optional, and `/petadmin`, whose targets are required
 * game-profile arguments resolved by name. Every executing branch leads into a few handlers (list,
 * species, change, revokeAll, randomize, slots, reload). These read owner state with
 * PetsHouse.peek, write it through PetsHouse.edit, reply through ok or no, and tell affected
 * online players. Grant and revoke share one method. `revoke all` takes two steps: the first call
 * only counts and offers a Confirm chip, which re-runs the same input with `confirm` appended. The
 * `hide` operator passed to the builders wraps the requirement of words carried over from the old
 * command.
 */
package de.dorrerel.ndpets.mc;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.common.command.Help;
import de.dorrerel.ndpets.common.command.Inputs;
import de.dorrerel.ndpets.common.command.Targets;
import de.dorrerel.ndpets.common.text.BadInput;
import de.dorrerel.ndpets.common.text.Plural;
import de.dorrerel.ndpets.common.text.Say;
import de.dorrerel.ndpets.core.Owner;
import de.dorrerel.ndpets.core.Rolls;
import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.core.Species;
import de.dorrerel.ndpets.core.Words;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/// The `/pet` command tree, and the older `/petadmin` tree beside it, which
/// takes player names rather than selectors.
@EventBusSubscriber(modid = "ndpets")
public final class PetCommands {

    private PetCommands() {}

    /**
     * Several reply chips spell out `/pet ...` as literal text rather than using this constant.
     */
    public static final String ROOT = "pet";
    /// The older admin command, kept beside `/pet`.
    public static final String OLD_ROOT = "petadmin";
    /**
     * Sender name shown on notices, help output and news lines.
     */
    public static final String SYSTEM = "Pets";

    /// Pets per page of the species listing.
    static final int PAGE = 10;

    /**
     * Used only for rolls made for offline players; online targets roll through PetsHouse.rollFor
     * instead.
     */
    private static final Random RNG = new Random();

    /// Holders of `pets.admin`.
    static final Predicate<CommandSourceStack> ADMIN = Nd.node("pets.admin");

    /// Whoever may open the menu: a source that is no player, or a player
    /// holding `pets.use` or `pets.admin`.
    static final Predicate<CommandSourceStack> USER = src -> {
        var p = src.getPlayer();
        // With no player, such as the console, the test passes without any permission check.
        return p == null || Nd.has(p, "pets.use") || Nd.has(p, "pets.admin");
    };

    /**
     * Attached to the help line for the plain `/pet list`, so that line pairs with the ADMIN-only
     * form that takes a player.
     */
    private static final Predicate<CommandSourceStack> NOT_ADMIN = src -> !ADMIN.test(src);

    /// The lines `help` shows.
    static final List<Help.Line> HELP = List.of(
            new Help.Line("/pet", "open your pet menu"),
            new Help.Line("/pet list", "what you own and have out", NOT_ADMIN),
            new Help.Line("/pet list [player]", "what you, or a player, own and have out", ADMIN),
            new Help.Line("/pet list all [page]", "every pet there is, and which are yours"),
            new Help.Line("/pet hide", "put your pets away"),
            new Help.Line("/pet show", "bring them out again"),
            new Help.Line("/pet voice on|off", "whether your pets speak to you"),
            new Help.Line("/pet grant <pet|all> [colour] [player]",
                    "unlock pets; the colour is default, red, green, yellow, pink, blue, or shiny for every colour", ADMIN),
            new Help.Line("/pet revoke <pet|all> [colour] [player]",
                    "take back what the same grant gives; what was out of it goes in, and all asks you to confirm", ADMIN),
            new Help.Line("/pet randomize [roll] [unlocked] [player]",
                    "roll as a token would: any, default, shiny or a colour; unlocked keeps to pets they own", ADMIN),
            new Help.Line("/pet slots [player]", "how many pet slots a player has", ADMIN),
            new Help.Line("/pet slots give|take|set <amount> [player]", "change them, 1 to 6", ADMIN),
            new Help.Line("/pet reload", "read the config files again", ADMIN));

    /**
     * Shorthand that fixes Brigadier's generic builder to CommandSourceStack, so the tree builders
     * below read compactly.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /**
     * Same as literal, for typed arguments.
     */
    private static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /// When set, `/pet` is not registered here.
    static volatile boolean mounted;

    /**
     * Runs on command registration and hands Nd::hidden to both trees as their `hide` operator.
     * `/pet` is skipped while `mounted` is set, but `/petadmin` is registered every time.
     */
    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        var dispatcher = event.getDispatcher();
        if (!mounted) dispatcher.register(root(Nd::hidden));
        dispatcher.register(oldRoot(Nd::hidden));
    }

    // ── /pet ──────────────────────────────────────────────────────────────

    static LiteralArgumentBuilder<CommandSourceStack> root(
            UnaryOperator<Predicate<CommandSourceStack>> hide) {
        // `list` answers for the caller and, for an admin, for a player
        // named, who gets a heading and lines of their own.
        var list = Targets.optional(literal("list"), ADMIN, PetCommands::list);
        // `list all` shows page 1. `list all <page>` accepts only integers of at least 1, and
        // species rejects pages past the end.
        list.then(literal("all")
                .executes(c -> species(c, 1))
                .then(argument("page", IntegerArgumentType.integer(1))
                        .executes(c -> species(c, IntegerArgumentType.getInteger(c, "page")))));

        // Every `/pet` branch inherits USER, and the admin branches add ADMIN on top of it.
        var root = literal(ROOT).requires(USER);
        // The bare command opens the menu. Under revoke, Brigadier prefers a matching literal over
        // an argument, so `revoke all` reaches the confirmation path. `grant all`, which has no
        // such literal, goes through the pet argument to change.
        return root
                .executes(PetCommands::open)
                .then(literal("help")
                        .executes(c -> Help.send(c.getSource(), SYSTEM, HELP)))
                .then(list)
                .then(literal("hide")
                        .executes(c -> visible(c, false)))
                .then(literal("show")
                        .executes(c -> visible(c, true)))
                .then(literal("voice")
                        .then(literal("on").executes(c -> voice(c, true)))
                        .then(literal("off").executes(c -> voice(c, false))))
                .then(literal("grant").requires(ADMIN)
                        .then(petWithColours(hide, true)))
                // `revoke all` asks to confirm first
                .then(literal("revoke").requires(ADMIN)
                        .then(revokeAll(hide))
                        .then(petWithColours(hide, false)))
                .then(randomize(hide))
                .then(slots())
                .then(literal("reload").requires(ADMIN).executes(PetCommands::reload));
    }

    /// `<pet>` with an optional colour and target, for grant or revoke.
    private static RequiredArgumentBuilder<CommandSourceStack, String> petWithColours(
            UnaryOperator<Predicate<CommandSourceStack>> hide, boolean grant) {
        // Accepts any single word. Species validation happens in change, so an unknown id gets a
        // reply at run time rather than a syntax error.
        var pet = argument("pet", StringArgumentType.word()).suggests(PETS);
        // The form without a colour, with an optional target, passes a null colour word to change.
        Targets.optional(pet, ADMIN, (c, t) -> change(c, grant, pet(c), null, t));
        // One literal per entry of Words.COLOURS. Each lambda captures its own colour word,
        // because the for-each variable is fresh on every iteration.
        for (var colour : Words.COLOURS)
            pet.then(Targets.optional(literal(colour), ADMIN,
                    (c, t) -> change(c, grant, pet(c), colour, t)));
        // `normal`, kept from the old command, behind `hide`.
        return pet.then(Targets.optional(literal("normal").requires(hide.apply(s -> true)), ADMIN,
                (c, t) -> change(c, grant, pet(c), "normal", t)));
    }

    /// `revoke all`, optionally with a colour, which asks for confirmation
    /// before it takes anything.
    private static LiteralArgumentBuilder<CommandSourceStack> revokeAll(
            UnaryOperator<Predicate<CommandSourceStack>> hide) {
        // With no colour, the word passed on is null, as in the bare pet form. Every colour
        // literal and the hidden `normal` get the same confirm and target branches.
        var all = confirmable(literal("all"), null);
        for (var colour : Words.COLOURS) all.then(confirmable(literal(colour), colour));
        return all.then(confirmable(
                literal("normal").requires(hide.apply(s -> true)), "normal"));
    }

    /// Revokes all for the caller, a uuid or a player, each with a `confirm`
    /// form that actually does it.
    private static <T extends ArgumentBuilder<CommandSourceStack, T>> T confirmable(T node, String colour) {
        // Each target form has two executors: without `confirm` it only counts and offers a chip,
        // and with it the revoke happens. The caller form needs a player source, and the uuid and
        // player forms also require ADMIN.
        return node
                .executes(c -> revokeAll(c, self(c), colour, false))
                .then(literal("confirm").executes(c -> revokeAll(c, self(c), colour, true)))
                .then(argument("uuid", UuidArgument.uuid()).requires(ADMIN)
                        .executes(c -> revokeAll(c, byUuid(c), colour, false))
                        .then(literal("confirm").executes(c -> revokeAll(c, byUuid(c), colour, true))))
                .then(argument("player", GameProfileArgument.gameProfile()).requires(ADMIN)
                        .executes(c -> revokeAll(c, byName(c, "player"), colour, false))
                        .then(literal("confirm").executes(c -> revokeAll(c, byName(c, "player"), colour, true))));
    }

    /// `randomize` with an optional roll word and `unlocked`.
    private static LiteralArgumentBuilder<CommandSourceStack> randomize(
            UnaryOperator<Predicate<CommandSourceStack>> hide) {
        // Bare `randomize`, with or without a target, rolls with the word `any` and no restriction
        // to unlocked pets.
        var node = Targets.optional(literal("randomize").requires(ADMIN),
                ADMIN, (c, t) -> randomize(c, "any", false, t));
        // A new list, so adding the old words leaves Words.ROLLS itself untouched.
        var words = new ArrayList<>(Words.ROLLS);
        words.add("all");
        words.add("normal");
        for (var word : words) {
            // Words kept from the old command sit behind `hide`.
            var old = !Words.ROLLS.contains(word);
            var roll = literal(word);
            if (old) roll.requires(hide.apply(s -> true));
            // The lambda captures this iteration's `word`, so each literal rolls with its own
            // mode.
            Targets.optional(roll, ADMIN, (c, t) -> randomize(c, word, false, t));
            // `default` and `normal` take no `unlocked`.
            if (!word.equals("default") && !word.equals("normal"))
                roll.then(Targets.optional(literal("unlocked"), ADMIN,
                        (c, t) -> randomize(c, word, true, t)));
            node.then(roll);
        }
        return node;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> slots() {
        // Bare `slots` shows the count. The amount 0 passed alongside `show` is not used for
        // showing.
        var node = Targets.optional(literal("slots").requires(ADMIN),
                ADMIN, (c, t) -> slots(c, "show", 0, t));
        // give, take and set share one shape, and the verb string is passed to slots as it stands.
        for (var verb : List.of("give", "take", "set"))
            node.then(literal(verb).then(Targets.optional(Inputs.amount("amount"), ADMIN,
                    (c, t) -> slots(c, verb, Inputs.amount(c, "amount"), t))));
        return node;
    }

    // ── /petadmin ─────────────────────────────────────────────────────────

    /// The old command, with player names for targets. Its `pets` lists
    /// every pet on one line.
    static LiteralArgumentBuilder<CommandSourceStack> oldRoot(
            UnaryOperator<Predicate<CommandSourceStack>> hide) {
        // The whole tree requires ADMIN as wrapped by `hide`. Colour and mode are free words:
        // change checks the colour, and Words.roll checks the mode. `randomize` without a mode
        // uses `all`. The slot verbs here are set, add and remove, and they reach slots unchanged.
        return literal(OLD_ROOT).requires(hide.apply(ADMIN))
                .then(literal("help")
                        .executes(c -> Help.send(c.getSource(), SYSTEM, HELP)))
                .then(literal("pets").executes(PetCommands::speciesLine))
                .then(literal("list")
                        .then(argument("players", GameProfileArgument.gameProfile())
                                .executes(c -> list(c, byName(c, "players")))))
                .then(literal("grant")
                        .then(argument("players", GameProfileArgument.gameProfile())
                                .then(argument("pet", StringArgumentType.word())
                                        .suggests(PETS)
                                        .executes(c -> change(c, true, pet(c), null, byName(c, "players")))
                                        .then(argument("color", StringArgumentType.word())
                                                .suggests(oldColours())
                                                .executes(c -> change(c, true, pet(c),
                                                        StringArgumentType.getString(c, "color"),
                                                        byName(c, "players")))))))
                .then(literal("revoke")
                        .then(argument("players", GameProfileArgument.gameProfile())
                                .then(argument("pet", StringArgumentType.word())
                                        .suggests(PETS)
                                        .executes(c -> change(c, false, pet(c), null, byName(c, "players")))
                                        .then(argument("color", StringArgumentType.word())
                                                .suggests(oldColours())
                                                .executes(c -> change(c, false, pet(c),
                                                        StringArgumentType.getString(c, "color"),
                                                        byName(c, "players")))))))
                .then(literal("randomize")
                        .then(argument("players", GameProfileArgument.gameProfile())
                                .executes(c -> randomize(c, "all", false, byName(c, "players")))
                                .then(argument("mode", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.suggest(OLD_ROLLS, b))
                                        .executes(c -> randomize(c,
                                                StringArgumentType.getString(c, "mode"), false, byName(c, "players")))
                                        .then(literal("unlocked")
                                                .executes(c -> randomize(c,
                                                        StringArgumentType.getString(c, "mode"), true, byName(c, "players")))))))
                .then(literal("slots")
                        .then(argument("players", GameProfileArgument.gameProfile())
                                .then(literal("show")
                                        .executes(c -> slots(c, "show", 0, byName(c, "players"))))
                                .then(oldSlotVerb("set"))
                                .then(oldSlotVerb("add"))
                                .then(oldSlotVerb("remove"))))
                .then(literal("reload").executes(PetCommands::reload));
    }

    private static SuggestionProvider<CommandSourceStack> oldColours() {
        // Only suggests; a colour word outside this list still parses, and change decides whether
        // it is accepted.
        return (c, b) -> SharedSuggestionProvider.suggest(OLD_COLOURS, b);
    }

    private static LiteralArgumentBuilder<CommandSourceStack> oldSlotVerb(String verb) {
        // The argument type limits counts to 0..Owner.MAX_SLOTS, so out-of-range input already
        // fails at parsing.
        return literal(verb).then(argument("count", IntegerArgumentType.integer(0, Owner.MAX_SLOTS))
                .executes(c -> slots(c, verb, IntegerArgumentType.getInteger(c, "count"), byName(c, "players"))));
    }

    private static String pet(CommandContext<CommandSourceStack> c) {
        // Lower-cased with Locale.ROOT, so `FOX` and `fox` name the same id whatever the server's
        // default locale.
        return StringArgumentType.getString(c, "pet").toLowerCase(Locale.ROOT);
    }

    /// The caller, as the only target.
    private static List<Targets.Target> self(CommandContext<CommandSourceStack> c)
            throws CommandSyntaxException {
        // Throws a command syntax exception when the source is not a player, so the caller forms
        // of `revoke all` fail from the console.
        return List.of(Targets.Target.of(c.getSource().getPlayerOrException()));
    }

    /// The player with the given uuid.
    private static List<Targets.Target> byUuid(CommandContext<CommandSourceStack> c) {
        // A single target built from the parsed uuid; Targets.byId does the resolving.
        return List.of(Targets.byId(c.getSource().getServer(), UuidArgument.getUuid(c, "uuid")));
    }

    private static List<Targets.Target> byName(CommandContext<CommandSourceStack> c, String argument)
            throws CommandSyntaxException {
        // A game-profile argument can name several profiles, so this may return more than one
        // target.
        return Targets.resolve(c.getSource().getServer(),
                GameProfileArgument.getGameProfiles(c, argument));
    }

    // ── Replies ───────────────────────────────────────────────────────────

    private static int ok(CommandContext<CommandSourceStack> c, MutableComponent line) {
        // Feedback goes to the sender only, not to other operators; the command result is 1.
        c.getSource().sendSuccess(() -> line, false);
        return 1;
    }

    private static int no(CommandContext<CommandSourceStack> c, MutableComponent line) {
        // Sends a failure-styled line; the command result is 0.
        c.getSource().sendFailure(line);
        return 0;
    }

    /// Who a selector turned out to name: one player's name, or a count.
    private static String who(List<Targets.Target> targets) {
        // One target gives their name. Three give Plural.of(3, "player").
        return targets.size() == 1 ? targets.getFirst().name() : Plural.of(targets.size(), "player");
    }

    /// The target, if online and not the sender; otherwise null. Nobody is
    /// told of their own doing.
    private static ServerPlayer toTell(CommandContext<CommandSourceStack> c, Targets.Target target) {
        var p = target.online();
        // Compared by reference with the source's player, which is null from the console, so every
        // online target of a console command is told.
        return p == null || p == c.getSource().getPlayer() ? null : p;
    }

    /// Sends a player news at the given weight.
    static void news(ServerPlayer player, Nd.News weight, String template, Object... values) {
        // The same template and values build both forms handed to Nd.news: a Say.info line and a
        // notice under SYSTEM.
        Nd.news(player, Say.info(template, values), Say.notice(SYSTEM, template, values), weight);
    }

    // ── Menu ──────────────────────────────────────────────────────────────

    private static int open(CommandContext<CommandSourceStack> c) {
        // A player gets the menu state through PetsHouse.sendState; any other source gets a reply
        // with the pet count and a Help chip.
        var player = c.getSource().getPlayer();
        if (player != null) {
            PetsHouse.sendState(player, true);
            return 1;
        }
        // Not a player: there is no menu to open.
        return ok(c, Say.info("The server has {}; the menu opens for a player. ",
                Plural.of(Species.ALL.size(), "pet"))
                .append(Say.chip("Help", "/pet help")));
    }

    // ── Hide, show, voice ─────────────────────────────────────────────────

    private static int visible(CommandContext<CommandSourceStack> c, boolean on) throws CommandSyntaxException {
        var player = c.getSource().getPlayerOrException();
        // Only the visible flag changes; the owner is found by uuid inside PetsHouse.edit.
        PetsHouse.edit(player.getUUID(), o -> o.visible = on);
        // The hidden reply carries a Show chip that runs `/pet show`.
        return ok(c, on
                ? Say.ok("Your pets are out.")
                : Say.ok("Your pets are hidden. ").append(Say.chip("Show", "/pet show")));
    }

    private static int voice(CommandContext<CommandSourceStack> c, boolean on) throws CommandSyntaxException {
        var player = c.getSource().getPlayerOrException();
        // Only the voice flag changes, the same way visible changes its flag.
        PetsHouse.edit(player.getUUID(), o -> o.voice = on);
        return ok(c, Say.ok(on ? "Your pets speak to you again." : "Your pets keep quiet."));
    }

    // ── Listing ───────────────────────────────────────────────────────────

    /// Each target's pets: what is out, what they own, and for an admin the
    /// rolls since the last shiny.
    private static int list(CommandContext<CommandSourceStack> c, List<Targets.Target> targets) {
        var src = c.getSource();
        // Only an admin sees the pity count.
        boolean staff = ADMIN.test(src);
        // For each target, the lines go out in a fixed order: heading, pet and slot summary, out
        // or hidden, owned, then pity for admins.
        for (var target : targets) {
            // peek only reads, so listing never changes an owner.
            var o = PetsHouse.peek(target.id());
            // Compared by uuid, so an admin who names themselves gets the `Your pets` heading.
            boolean self = src.getPlayer() != null && src.getPlayer().getUUID().equals(target.id());
            var out = new ArrayList<String>();
            for (var e : o.occupied())
                out.add(Owner.label(e.getValue().pet, Shiny.orDefault(e.getValue().color)));
            var owned = new ArrayList<String>();
            o.unlocks.forEach((pet, colours) -> owned.add(Words.ownedEntry(pet, colours)));
            // With nothing occupied, the out line reads `none`.
            String shown = out.isEmpty() ? "none" : String.join(", ", out);
            src.sendSuccess(() -> self ? Say.header("Your pets") : Say.header("Pets of {}", target.name()),
                    false);
            src.sendSuccess(() -> Say.info("{}, {}.", Words.pets(o), Words.slots(o)), false);
            src.sendSuccess(() -> Say.info(o.visible ? "Out: {}. Voice: {}." : "Hidden: {}. Voice: {}.",
                    shown, o.voice ? "on" : "off"), false);
            src.sendSuccess(() -> owned.isEmpty() ? Say.secondary("Owns no pet yet.")
                    : Say.secondary("Owns " + String.join(", ", owned) + "."), false);
            if (staff) src.sendSuccess(
                    () -> Say.secondary("Rolls since the last shiny: " + o.pity + "."), false);
        }
        // The result is the number of targets listed.
        return targets.size();
    }

    /// One page of every pet, marking the colours the sender owns.
    private static int species(CommandContext<CommandSourceStack> c, int page) {
        var src = c.getSource();
        int total = Species.ALL.size();
        // Ceiling division with a floor of one page. 25 pets give (25 + 9) / 10 = 3 pages, and 0
        // pets still give 1 page, so page 1 prints an empty listing.
        int pages = Math.max(1, (total + PAGE - 1) / PAGE);
        // The argument type already keeps pages at 1 or more, so only pages that are too large
        // need checking here.
        if (page > pages) return no(c, Say.no("There "
                + (pages == 1 ? "is " : "are ") + Plural.of(pages, "page") + "."));
        // From the console there is no owner to mark.
        var player = src.getPlayer();
        Owner owner = player == null ? null : PetsHouse.owner(player);
        src.sendSuccess(() -> Say.header("Every pet"), false);
        // Page p covers indices (p - 1) * PAGE up to, but not including, min(total, p * PAGE).
        // With 25 pets, page 3 is indices 20 to 24: five rows.
        for (var s : Species.ALL.subList((page - 1) * PAGE, Math.min(total, page * PAGE))) {
            var row = Say.info("  {} - {}", s.name(), s.id());
            if (owner != null && owner.owns(s.id())) {
                // Which colours, not how many.
                var colours = new ArrayList<String>();
                // Goes through Shiny.values() in declaration order, so the owned colours are
                // listed in that order.
                for (var colour : Shiny.values())
                    if (owner.has(s.id(), colour)) colours.add(colour.displayName);
                row.append(Say.secondary(", yours in " + String.join(", ", colours)));
            }
            src.sendSuccess(() -> row, false);
        }
        // The pager's commands point at `/pet list all <n>`.
        src.sendSuccess(() -> Say.pages(page, pages, total, "pet",
                p -> "/pet list all " + p), false);
        return 1;
    }

    /// Every pet on one line.
    private static int speciesLine(CommandContext<CommandSourceStack> c) {
        // Used by `/petadmin pets`: the count, then every id from Species.ids() joined with
        // commas.
        return ok(c, Say.info("{}: {}.", Plural.of(Species.ALL.size(), "pet"),
                String.join(", ", Species.ids())));
    }

    // ── Handing pets out ──────────────────────────────────────────────────

    /// Grant or revoke: the same validation and the same replies, which is
    /// why they are one method.
    private static int change(CommandContext<CommandSourceStack> c, boolean grant, String pet, String colourWord,
                              List<Targets.Target> targets) {
        var src = c.getSource();
        // `all` is a reserved word here and is never looked up as a species.
        boolean all = "all".equals(pet);
        if (!all && !Species.exists(pet)) return no(c, Say.no(
                "There is no pet called " + Words.echo(pet) + ". ")
                .append(Say.chip("Every pet", "/pet list all")));
        // Grant and revoke map the colour word separately; a null result means the word is not
        // accepted for that direction.
        var colours = grant ? Words.granted(colourWord) : Words.revoked(colourWord);
        if (colours == null) return no(c, Say.no(Words.noColour(colourWord)));
        // With `all`, every species is paired with every colour. One target, two colours and ten
        // pets give up to 20 changes.
        var pets = all ? Species.ALL : List.of(Species.get(pet));
        String label = Words.label(pet, colourWord, !grant);
        int changed = 0;
        for (var target : targets) {
            // Only unlock or revoke calls that return true are counted, so pairs that were already
            // owned or already absent add nothing.
            int n = PetsHouse.edit(target.id(), o -> {
                int k = 0;
                for (var s : pets) for (var colour : colours)
                    k += (grant ? o.unlock(s.id(), colour) : o.revoke(s.id(), colour)) ? 1 : 0;
                return k;
            });
            changed += n;
            // Only an online other is told, and only when something changed.
            var told = toTell(c, target);
            if (told != null && n > 0) {
                if (grant) {
                    // A grant reaches the player as news with a chip; a revocation reaches them as
                    // a plain system message.
                    Nd.news(told, Say.info("Pets: you have {} now.", label),
                            Say.notice(SYSTEM, "You have {} now. ", label)
                                    .append(Say.chip("Your pets", "/pet")),
                            Nd.News.NORMAL);
                } else told.sendSystemMessage(Say.notice(SYSTEM, "Your grant of {} was taken back.", label));
            }
        }
        // `one` and `who` describe the list of targets, not the number changed.
        boolean one = targets.size() == 1;
        String who = who(targets);
        // One colour of one pet for one player reads as a single unlock;
        // anything more gives a count.
        MutableComponent reply;
        // With no change, a grant replies that the targets already have it, and a revoke replies
        // that they own none. The verb follows `one`.
        if (changed == 0) {
            String none = Words.none(pet, colourWord, !grant);
            reply = grant
                    ? Say.info(one ? "{} already has {}." : "{} already have {}.", who, label)
                    : Say.info(one ? "{} owns no {}." : "{} own no {}.", who, none);
        } else if (one && !all && colours.size() == 1)
            reply = grant ? Say.ok("Granted {} to {}.", label, who)
                    : Say.ok("Revoked {} from {}.", label, who);
        else reply = grant ? Say.ok("Granted {} to {}: {}.", label, who, Words.newUnlocks(changed))
                : Say.ok("Revoked {} from {}: {} taken back.", label, who, Words.unlocks(changed));
        // Sent with the feedback flag set, unlike ok, so other operators see grants and revokes.
        src.sendSuccess(() -> reply, true);
        DestinationPets.LOGGER.info("[{}] {} {} {} for {} by {}", "ndpets",
                grant ? "granted" : "revoked", pet, colourWord == null ? "" : colourWord,
                targets.stream().map(Targets.Target::name).toList(), src.getTextName());
        // At least 1 even when nothing changed, so a no-op grant still returns a positive result.
        return Math.max(1, changed);
    }

    /// Without confirmation, says how much would be taken back and offers a
    /// Confirm chip; with it, revokes.
    private static int revokeAll(CommandContext<CommandSourceStack> c, List<Targets.Target> targets,
                                 String colourWord, boolean confirmed) {
        // The confirmed form is simply a revoke of `all` through change.
        if (confirmed) return change(c, false, "all", colourWord, targets);
        // Counts without editing: every species times every colour in the set, summed over targets
        // read with peek. Two targets holding three matching pairs each give held = 6.
        var colours = Words.revoked(colourWord);
        long held = 0;
        for (var target : targets) {
            var o = PetsHouse.peek(target.id());
            for (var s : Species.ALL) for (var colour : colours) held += o.has(s.id(), colour) ? 1 : 0;
        }
        boolean one = targets.size() == 1;
        String who = who(targets);
        // An owner of nothing learns so before being asked to confirm.
        if (held == 0) {
            String none = Words.none("all", colourWord, true);
            return ok(c, Say.info(one ? "{} owns no {}." : "{} own no {}.", who, none));
        }
        // Built from the input as typed, so the chip re-runs the same command with its target and
        // `confirm` added. strip drops trailing spaces first, so `all ` still becomes `all
        // confirm`.
        var command = "/" + c.getInput().strip() + " confirm";
        return ok(c, Say.warn("This takes {} back from {}: {}. ",
                        Words.label("all", colourWord, true), who, Words.unlocks(held))
                .append(Say.chip("Confirm", command)));
    }

    /// Rolls for each target as a token would; an offline player's roll is
    /// kept without a reveal.
    private static int randomize(CommandContext<CommandSourceStack> c, String mode, boolean unlocked,
                                 List<Targets.Target> targets) {
        Words.Roll roll;
        try {
            // A word and unlocked pairing that Words.roll refuses becomes a failure reply carrying
            // its message, before any target is touched.
            roll = Words.roll(mode, unlocked);
        } catch (BadInput e) {
            return no(c, Say.no(e.getMessage()));
        }
        int landed = 0;
        for (var target : targets) {
            var online = target.online();
            // Online targets roll through PetsHouse.rollFor with their live owner; the last
            // argument is true only when the target is the sender.
            Rolls.Roll got = online != null
                    ? PetsHouse.rollFor(online, PetsHouse.owner(online), roll.mode(), roll.colour(),
                    Rolls.title(roll.mode(), roll.colour()),
                    online == c.getSource().getPlayer())
                    // An offline player's house is edited directly.
                    : PetsHouse.edit(target.id(), o -> {
                        // Uses PetsHouse.chances() and the shared RNG. A null roll stores nothing,
                        // so the edit leaves the owner as it was.
                        var r = Rolls.roll(o, roll.mode(), roll.colour(), PetsHouse.chances(), RNG);
                        if (r != null) PetsHouse.give(o, r);
                        return r;
                    });
            // A null roll from either path is reported for that target and does not count as
            // landed.
            if (got == null) {
                c.getSource().sendSystemMessage(
                        Say.no("{} already has everything that roll can give.", target.name()));
                continue;
            }
            landed++;
            String label = Owner.label(got.pet(), got.color());
            // Sent with the feedback flag set, and the wording marks rolls for offline players.
            c.getSource().sendSuccess(() -> online != null
                    ? Say.ok("Rolled {} for {}.", label, target.name())
                    : Say.ok("Rolled {} for {}, who is offline: no reveal.", label, target.name()), true);
        }
        // Succeeds even when nothing landed.
        return Math.max(1, landed);
    }

    // ── Slots ─────────────────────────────────────────────────────────────

    /// Show, give, take or set a player's pet slots.
    private static int slots(CommandContext<CommandSourceStack> c, String verb, long amount,
                             List<Targets.Target> targets) {
        boolean show = "show".equals(verb);
        // Only amounts above Owner.MAX_SLOTS are refused here, once, before any target is edited.
        if (!show && amount > Owner.MAX_SLOTS) return no(c, Say.no(
                "A player has at most 6 pet slots; give 0 to 6."));
        for (var target : targets) {
            // A player is told of a gain as news and of a loss in chat.
            var told = show ? null : toTell(c, target);
            // The old count is read only when someone will be told, because it only decides
            // between news and chat.
            int before = told == null ? 0 : PetsHouse.peek(target.id()).slotCount;
            // `show` reads through peek. The other verbs store whatever Words.slotsAfter computes
            // from the verb, the amount and the current count, and return that count.
            int now = show ? PetsHouse.peek(target.id()).slotCount
                    : PetsHouse.edit(target.id(), o -> {
                o.slotCount = Words.slotsAfter(verb, amount, o.slotCount);
                return o.slotCount;
            });
            // The test is now >= before, so an unchanged count is told as news, the same as a
            // gain.
            if (told != null && now >= before)
                news(told, Nd.News.MINOR, "You have {} of {} pet slots now.", now, Owner.MAX_SLOTS);
            else if (told != null) told.sendSystemMessage(
                    Say.notice(SYSTEM, "You have {} of {} pet slots now.", now, Owner.MAX_SLOTS));
            // The operator feedback flag is set only for verbs that edit.
            c.getSource().sendSuccess(
                    () -> Say.info("{} has {} of {} pet slots.", target.name(), now, Owner.MAX_SLOTS), !show);
        }
        // At least 1, even with no targets.
        return Math.max(1, targets.size());
    }

    private static int reload(CommandContext<CommandSourceStack> c) {
        // Each problem is shown to the sender.
        var problems = PetsHouse.reload();
        c.getSource().sendSuccess(() -> problems.isEmpty()
                ? Say.ok("Pets reloaded.")
                : Say.warn("Pets reloaded with {}.", Plural.of(problems.size(), "problem")), true);
        // Each problem follows the summary as its own failure-styled line, sent only to the
        // sender.
        for (var problem : problems) c.getSource().sendSystemMessage(Say.no(problem));
        return 1;
    }

    // ── Suggestions ───────────────────────────────────────────────────────

    /// Pet ids, and `all`.
    private static final SuggestionProvider<CommandSourceStack> PETS = (c, b) -> {
        // A fresh list for each request, with `all` placed first so it leads the suggestions.
        var out = new ArrayList<>(Species.ids());
        out.addFirst("all");
        return SharedSuggestionProvider.suggest(out, b);
    };

    /**
     * Suggested for `/petadmin` colour words; nothing checks input against this list.
     */
    private static final List<String> OLD_COLOURS =
            List.of("default", "red", "green", "yellow", "pink", "blue", "normal", "shiny");

    /**
     * Suggested for `/petadmin randomize` modes; Words.roll decides which are accepted.
     */
    private static final List<String> OLD_ROLLS =
            List.of("all", "normal", "shiny", "red", "green", "yellow", "pink", "blue");
}
