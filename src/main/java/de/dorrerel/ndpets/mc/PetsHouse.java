package de.dorrerel.ndpets.mc;

import com.google.gson.reflect.TypeToken;

import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.common.config.JsonFiles;
import de.dorrerel.ndpets.common.text.Amounts;
import de.dorrerel.ndpets.common.text.Plural;
import de.dorrerel.ndpets.common.text.Say;
import de.dorrerel.ndpets.core.Chances;
import de.dorrerel.ndpets.core.Lines;
import de.dorrerel.ndpets.core.Owner;
import de.dorrerel.ndpets.core.PetSettings;
import de.dorrerel.ndpets.core.Rolls;
import de.dorrerel.ndpets.core.Shiny;
import de.dorrerel.ndpets.core.Species;
import de.dorrerel.ndpets.core.Token;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The runtime part of the mod. Everything that needs the game, rather than the
 * rules: who owns which pets, reading and writing their saves, keeping their
 * pets in the world, and the lines the pets say.
 *
 * <p>A pet is an ordinary entity that is either in the world or not. When the
 * owner logs off, they leave it; when they come back, or move between worlds,
 * it comes back.
 *
 * <p>Owners are written one at a time, the moment they change something; the
 * whole cache is written again when the server stops.
 */
@EventBusSubscriber(modid = "ndpets")
public final class PetsHouse {
    /** Not used: everything here is a static method. */
    private PetsHouse() { }

    /** Shared by every roll and every spoken line. */
    private static final Random RNG = new Random();

    /** The message category the mod's news uses. */
    private static final String SYSTEM = "Pets";

    /** The running server while there is one, null in between. */
    private static MinecraftServer server;

    /** Read by reference wherever behaviour is affected, replaced by {@link #reload}. */
    private static PetSettings settings;

    /** The roll tables; replaced wholesale.*/
    private static Chances chances = new Chances();

    /** The lines the pets say; replaced wholesale.*/
    private static Lines lines = new Lines(Lines.DEFAULT_GLOBAL, Map.of());

    /** Every owner whose save is in memory right now. */
    private static final Map<UUID, Owner> owners = new HashMap<>();

    /** Owners whose file did not read, so that only a change writes over it. */
    private static final Set<UUID> unread = new HashSet<>();

    /** Each bound owner's pets, one entry per slot; null where a slot holds no pet, or is locked. */
    private static final Map<UUID, PetEntity[]> live = new HashMap<>();

    /** When each pet last spoke, by entity id; forgotten when the pet does. */
    private static final Map<Integer, Long> spoke = new HashMap<>();

    // === paths ===

    /** The mod's folder inside the config folder.*/
    static Path configDir() {
        // Resolved again on every call; the settings, chances and lines files all sit in this
        // folder.
        return FMLPaths.CONFIGDIR.get().resolve("ndpets");
    }

    /** One owner's save file inside the world folder. */
    private static Path ownerFile(UUID player) {
        // Only valid while a server runs, since server is null between sessions. The file is named
        // by the player's UUID in its standard string form.
        return server.getWorldPath(LevelResource.ROOT)
                .resolve("ndpets")
                .resolve(player + ".json");
    }

    // === settings ===

    /** The admin's settings, read from disk the first time they are asked for. */
    public static PetSettings settings() {
        // There are no current values to keep yet, so null goes where reload passes the previous
        // settings. TokenCondition reaches settings this way too.
        if (settings == null) {
            List<String> problems = new ArrayList<>();
            settings = JsonFiles.loadConfig(configDir().resolve("settings.json"),
                    PetSettings.class, PetSettings::new, null, PetSettings.HELP, problems);
            problems.forEach(p -> DestinationPets.LOGGER.warn("[ndpets] {}", p));
        }
        return settings;
    }

    /** The roll tables in force. */
    public static Chances chances() {
        return chances;
    }

    /**
     * Reads every config file again, keeping the current values where one does
     * not parse, and makes everybody who is online adopt the new rules straight
     * away.
     *
     * @return anything that was wrong with the files.
     */
    public static List<String> reload() {
        List<String> problems = new ArrayList<>();
        // Each load is handed the object now in force, so a file that does not parse keeps the
        // current values.
        settings = JsonFiles.loadConfig(configDir().resolve("settings.json"),
                PetSettings.class, PetSettings::new, settings, PetSettings.HELP, problems);
        chances = JsonFiles.loadConfig(configDir().resolve("chances.json"),
                Chances.class, Chances::new, chances, Chances.HELP, problems);
        // Lines takes no previous value; loadLines falls back per file instead.
        lines = loadLines(problems);
        problems.forEach(p -> DestinationPets.LOGGER.warn("[ndpets] {}", p));
        // A lowered slot limit, or a switched-off pet, takes effect now rather
        // than at the next login.
        if (server != null) {
            // Only online players with a cached save are touched. Offline saves are tidied against
            // the new limits whenever they are next read.
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                Owner owner = owners.get(player.getUUID());
                if (owner != null) {
                    // Tidied before sync, so sync already sees the slot list cut to the new limit.
                    owner.tidy(settings.startSlots);
                    sync(player);    // despawn a switched-off pet, spawn a newly allowed one
                    sendState(player, false);
                }
            }
        }
        return problems;
    }

    /** The shape of a lines file: nothing but the lines. */
    private static final Type STRING_LIST = new TypeToken<List<String>>() { }.getType();

    /**
     * Reads the line files, writing the defaults on first use. The global file
     * gets the built-in lines; when the folder does not exist at all, every pet
     * with built-in lines gets its file written too, so that looking there is
     * enough to see what a pet says.
     */
    private static Lines loadLines(List<String> problems) {
        Path globalFile = configDir().resolve("lines_global.json");
        Path dir = configDir().resolve("lines");

        // The built-in lines stay in force unless the global file reads. A global file that does
        // not parse lands in the catch below, which also skips the folder step for this load.
        List<String> global = new ArrayList<>(Lines.DEFAULT_GLOBAL);
        try {
            if (!Files.exists(globalFile)) {
                JsonFiles.write(globalFile, Lines.DEFAULT_GLOBAL);
            } else {
                global = readLines(globalFile);
            }
            // The folder is only populated on first use, so a file that was
            // deleted stays deleted.
            if (!Files.isDirectory(dir)) {
                Files.createDirectories(dir);
                for (Species s : Species.ALL) {
                    // A species with no bundled resource gets no file; getResourceAsStream yields
                    // null, and try-with-resources accepts a null resource.
                    try (InputStream in = PetsHouse.class.getResourceAsStream(
                            "/ndpets/default_lines/" + s.id() + ".json")) {
                        if (in != null) {
                            Files.write(dir.resolve(s.id() + ".json"), in.readAllBytes());
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // A read-only folder must not stop the mod from loading; the pets
            // say the built-in lines instead.
            problems.add("The line files could not be written: " + e.getMessage());
        }

        // Keeps the order of Species.ALL.
        Map<String, List<String>> perPet = new LinkedHashMap<>();
        for (Species s : Species.ALL) {
            Path file = dir.resolve(s.id() + ".json");
            if (!Files.exists(file)) {
                continue;   // deleted on purpose; the global lines cover it
            }
            try {
                perPet.put(s.id(), readLines(file));
            } catch (IOException | RuntimeException e) {
                // One bad file must not take all the other pets down with it.
                problems.add("lines/" + s.id() + ".json does not parse, so that pet says the global"
                        + " lines until it is mended: " + e.getMessage());
            }
        }
        return new Lines(global, perPet);
    }

    /** Reads one lines file: an array of strings, nothing around it. */
    private static List<String> readLines(Path file) throws IOException {
        // Gson yields null for an empty file, which is handled below. JSON that is not an array of
        // strings throws, and both callers catch that as a RuntimeException.
        List<String> read = JsonFiles.DATA.fromJson(Files.readString(file, StandardCharsets.UTF_8), STRING_LIST);
        // An empty entry could never be picked, so it is dropped here rather
        // than checked for anywhere else.
        List<String> out = new ArrayList<>();
        if (read != null) {
            for (String line : read) {
                if (line != null && !line.isBlank()) {
                    // Surrounding whitespace is cut, so "  hi " is kept as "hi".
                    out.add(line.strip());
                }
            }
        }
        return out;
    }

    // === the saves ===

    /** Loaded on first use. */
    public static Owner owner(ServerPlayer player) {
        // Read once and then cached until leave. The first load tidies against the current
        // startSlots. This needs a running server, because ownerFile does.
        return owners.computeIfAbsent(player.getUUID(), id -> {
            Owner o = read(id);
            o.tidy(settings().startSlots);
            return o;
        });
    }

    /**
     * Reads a save off the disk, falling back to none at all for a file that is
     * missing or does not read. The file is left exactly as it is: writing a
     * blank over a bad one would throw every pet away, and the problem is worth
     * keeping until somebody can look at it.
     */
    private static Owner read(UUID id) {
        Path file = ownerFile(id);
        if (Files.exists(file)) {
            try {
                Owner o = JsonFiles.read(file, Owner.class);
                if (o != null) {
                    return o;
                }
            } catch (IOException | RuntimeException e) {
                // Only a later change for this player writes over the file; login, logout and
                // stop leave it.
                unread.add(id);
                DestinationPets.LOGGER.error("[ndpets] {} does not read ({}); that player starts"
                        + " empty in memory, the file left alone until something changes", file, e.toString());
            }
        }
        return new Owner();
    }

    /** One owner, written where they stand. */
    private static void save(UUID id, Owner owner) {
        try {
            JsonFiles.write(ownerFile(id), owner);
            unread.remove(id);
        } catch (IOException e) {
            DestinationPets.LOGGER.error("[ndpets] could not save {}: {}", id, e.toString());
        }
    }

    /**
     * An owner who may not be online, read straight from their file if they
     * are not in the cache. Read-only; whoever wants to change it goes through
     * {@link #edit}, which is the one that knows about online players.
     */
    public static Owner peek(UUID id) {
        // Needs a running server.
        ServerPlayer online = server.getPlayerList().getPlayer(id);
        if (online != null) {
            return owner(online);
        }
        // Not put into owners, so an offline owner is read from disk again on every call.
        Owner o = read(id);
        o.tidy(settings().startSlots);
        return o;
    }

    /**
     * Changes an owner's save and writes it, and brings the world along when
     * the owner is online.
     */
    public static <R> R edit(UUID id, Function<Owner, R> change) {
        ServerPlayer online = server.getPlayerList().getPlayer(id);
        // An online owner is the cached instance, so the change is already live. An offline one is
        // read, changed and written without ever entering the cache.
        Owner owner = online != null ? owner(online) : read(id);
        R result = change.apply(owner);
        // Tidied after the change and before the save, so what reaches the disk fits the current
        // limits. It is saved whatever the change returned.
        owner.tidy(settings().startSlots);
        save(id, owner);
        if (online != null) {
            sync(online);
            sendState(online, false);
        }
        return result;
    }

    // === the pets in the world ===

    /** Is this pet the one being added by {@link #spawn} right now? */
    static boolean isJoining(PetEntity pet) {
        // Compared by identity; joining is non-null only inside spawn's addFreshEntity call.
        return pet == joining;
    }

    /** What {@link #isJoining} looks for: the one pet inside {@link #spawn} right now. */
    private static PetEntity joining;

    /** A player whose pets may be here: alive, and actually present. */
    static boolean present(ServerPlayer player) {
        // Dead, removed or spectating players get no pets; sync empties every slot for them.
        return player.isAlive() && !player.isRemoved() && !player.isSpectator();
    }

    /** Is this pet one the mod still tends, rather than one left behind? */
    static boolean isTracked(PetEntity pet) {
        // Only this exact instance at its own slot counts. Any other PetEntity fails the test and
        // is discarded by sweep.
        PetEntity[] mine = pet.ownerId() == null ? null : live.get(pet.ownerId());
        return mine != null && pet.slot() >= 0 && pet.slot() < mine.length
                && mine[pet.slot()] == pet;
    }

    /**
     * Makes the player's pets match what they own: the right species and colour
     * in every unlocked slot, nothing in a locked one, nothing at all when
     * hidden or away. Runs whenever something may have changed.
     */
    static void sync(ServerPlayer player) {
        Owner owner = owner(player);
        // Always six entries, whatever slotCount says; an index past owner.slots always wants
        // nothing.
        PetEntity[] mine = live.computeIfAbsent(player.getUUID(), k -> new PetEntity[Owner.MAX_SLOTS]);
        boolean present = present(player);

        for (int i = 0; i < Owner.MAX_SLOTS; i++) {
            // want is null past the slot list, while hidden, or while the player is not present,
            // so that slot's pet goes.
            Owner.Slot want = i < owner.slots.size() && owner.visible && present ? owner.slots.get(i) : null;
            PetEntity have = mine[i];

            // A pet that already matches is kept rather than replaced.
            boolean fits = have != null && !have.isRemoved() && have.isAddedToLevel()
                    && have.level() == player.level()
                    && want != null && !want.empty()
                    && want.pet.equals(have.species())
                    && Shiny.orDefault(want.color) == have.color();
            // A pet in another level does not fit, so it is replaced rather than moved across.
            // Colours are compared after Shiny.orDefault on both sides.
            if (fits) {
                // Only a pet more than 32 blocks away is moved back beside
                // its owner.
                if (have.distanceToSqr(player) > PetEntity.CATCH_UP * PetEntity.CATCH_UP) {
                    // The squared distance is compared with 32 * 32 = 1024, which avoids a square
                    // root.
                    have.putBesideOwner(player);
                }
                continue;
            }

            // Either there is nothing to keep, or nothing may stay.
            if (have != null && !have.isRemoved()) {
                // Discarded before any replacement spawns, so a slot never has two pets at once.
                have.discard();
            }
            // Cleared even when nothing replaces it; the next sync tries again.
            mine[i] = null;

            // Only spawned where entities tick.
            if (want != null && !want.empty() && player.level().isPositionEntityTicking(player.blockPosition())) {
                // spawn can return null, and that null is what the slot then holds.
                mine[i] = spawn(player, want.pet, Shiny.orDefault(want.color), i);
            }
        }
    }

    /** Creates one here and now, beside the owner. */
    private static PetEntity spawn(ServerPlayer owner, String species, Shiny color, int slot) {
        ServerLevel level = owner.level();
        PetEntity pet = PetRegistries.PET.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        if (pet == null) {
            return null;
        }
        pet.setup(owner, species, color, slot);
        pet.putBesideOwner(owner);
        // Marks the pet as joining while it is added; see isJoining.
        joining = pet;
        try {
            level.addFreshEntity(pet);
        } finally {
            joining = null;
        }
        return pet;
    }

    /**
     * Cleans up pets whose owners are gone and pets that no owner's slot
     * holds any more.
     */
    private static void sweep() {
        // Owners who are no longer online.
        for (UUID id : List.copyOf(live.keySet())) {
            if (server.getPlayerList().getPlayer(id) == null) {
                leave(id);  // despawns them and writes their save
            }
        }

        // Every PetEntity in every level that no owner's slot holds.
        for (ServerLevel level : server.getAllLevels()) {
            // This also catches pets whose owner just left, since leave dropped their array.
            for (PetEntity stray : level.getEntities(PetRegistries.PET.get(), pet -> !isTracked(pet))) {
                stray.discard();
            }
        }
    }

    /**
     * Takes an owner's pets out of the world and forgets them. They stay owned:
     * only the entities go, and they go back when the owner does.
     */
    private static void leave(UUID id) {
        // Entities go first, then the cache entry. The save is skipped with no server, because
        // ownerFile needs one.
        despawn(id);
        Owner owner = owners.remove(id);
        if (owner != null && server != null && !unread.remove(id)) {
            save(id, owner);
        }
    }

    private static void despawn(UUID player) {
        PetEntity[] mine = live.remove(player);
        if (mine == null) {
            return;
        }
        for (PetEntity pet : mine) {
            if (pet != null && !pet.isRemoved()) {
                // Speech times leave with the pet. An entity that is already removed keeps its
                // entry until onTick's cleanup.
                spoke.remove(pet.getId());
                pet.discard();
            }
        }
    }

    // === the menu ===

    /** Everything the screen is opened with. */
    static void sendState(ServerPlayer player, boolean open) {
        // The whole owner is serialised as JSON on every call.
        PetPayloads.send(player, new PetPayloads.State(
                JsonFiles.DATA.toJson(owner(player)), chances.wire(), open));
    }

    /** One click from the menu. */
    static void menuAction(ServerPlayer player, PetPayloads.Action action) {
        // The client may send this without the right to use pets.
        if (!Nd.has(player, "pets.use")) {
            return;
        }
        Owner owner = owner(player);
        // Null means the change was made and must be saved. Empty means an unknown action and is
        // ignored quietly. Any other text is a refusal shown to the player.
        String refusal = switch (action.action()) {
            case "assign" -> {
                Shiny color = Shiny.byId(action.color());
                yield color == null ? "There is no such colour." : owner.assign(action.slot(), action.pet(), color);
            }
            case "clear" -> {
                owner.clear(action.slot());
                yield null;
            }
            case "visible" -> {
                // Anything but "on", null included, turns this off; "on".equals never throws on
                // null.
                owner.visible = "on".equals(action.color());
                yield null;
            }
            case "voice" -> {
                owner.voice = "on".equals(action.color());
                yield null;
            }
            default -> "";
        };
        // Nothing is saved or synced, but the state is sent back so the screen shows what the
        // server kept.
        if (refusal != null) {
            if (!refusal.isEmpty()) {
                player.sendSystemMessage(Say.no(refusal), true);
            }
            sendState(player, false);
            return;
        }
        save(player.getUUID(), owner);
        sync(player);
        sendState(player, false);
    }

    // === the tokens ===

    /**
     * Uses a token: on success it is spent and the thing it was for happens. On
     * any kind of failure the player keeps the token and is told why.
     */
    static boolean useToken(ServerPlayer player, ItemStack stack, Token token) {
        if (!settings().usable(token)) {
            // 2 is passed only to get the plural form of the token's name.
            player.sendSystemMessage(Say.no(Plural.word(2L, token.displayName)
                    + " are switched off on this server; it stays in your hand."), true);
            return false;
        }
        Owner owner = owner(player);
        if (token == Token.SLOT) {
            if (owner.slotCount >= Owner.MAX_SLOTS) {
                player.sendSystemMessage(Say.no("You already have all " + Owner.MAX_SLOTS
                        + " pet slots; the token stays in your hand."), true);
                return false;
            }
            // Tidied after the increment, as wherever slot limits change.
            owner.slotCount++;
            owner.tidy(settings().startSlots);
            save(player.getUUID(), owner);
            spend(player, stack);
            player.sendSystemMessage(Say.ok("You have {} of {} pet slots now.",
                    owner.slotCount, Owner.MAX_SLOTS));
            sendState(player, false);
            return true;
        }

        // A token that rolls is spent only after a roll was actually made. Null means there was
        // nothing left to roll.
        Rolls.Roll roll = rollFor(player, owner, token.mode, token.color, token.displayName, true);
        if (roll == null) {
            player.sendSystemMessage(Say.no("You already have everything this token can give;"
                    + " it stays in your hand."), true);
            return false;
        }
        spend(player, stack);
        return true;
    }

    /**
     * Rolls and reveals: rolls a pet of the given colours for this owner, the
     * result shown on their screen while a line in their chat says it again.
     * Null when there was no roll to make, in which case nothing was shown.
     *
     * <p>With {@code own=false} the player is told through the news instead of
     * a plain chat line.
     */
    static Rolls.Roll rollFor(ServerPlayer player, Owner owner, Rolls.Mode mode, Shiny color, String title,
                              boolean own) {
        // Captured before the roll, so the reveal shows the odds it was made with.
        List<Rolls.Odds> odds = Rolls.candidates(owner, mode, color, chances);
        // Rolled from the same tables the odds were just taken from.
        Rolls.Roll roll = Rolls.roll(owner, mode, color, chances, RNG);
        if (roll == null) {
            return null;
        }
        // Given, saved and then synced, so a pet placed in a slot appears at once.
        give(owner, roll);
        save(player.getUUID(), owner);
        sync(player);
        PetPayloads.send(player,
                new PetPayloads.Reveal(roll.pet(), roll.color().id, title, odds(odds)));
        String label = Owner.label(roll.pet(), roll.color());
        // A mixed roll also says the shiny chance of the next one.
        MutableComponent line = own
                ? Say.ok("You rolled {}.", label)
                : Say.notice(SYSTEM, "A roll was made for you: {}.", label);
        MutableComponent box = Say.info("A pet roll was made for you: {}.", label);
        if (mode == Rolls.Mode.MIXED) {
            // Worked out after give, so it reflects the owner as they are after this roll.
            String next = Amounts.share(Rolls.shinyChance(chances, owner));
            line.append(Say.info(" A shiny on your next roll: {}.", next));
            box.append(Say.info(" A shiny on your next roll: {}.", next));
        }
        if (own) {
            player.sendSystemMessage(line);
        } else {
            Nd.news(player, box, line, Nd.News.NORMAL);
        }
        sendState(player, false);
        return roll;
    }

    /**
     * Keeps what was won: always unlocked, and put into the first empty slot
     * when that pet is not in a slot yet.
     */
    static void give(Owner owner, Rolls.Roll roll) {
        // Unlocked even when already owned. A pet already in a slot keeps that slot and its
        // colour, so rolling a new colour does not recolour it.
        owner.unlock(roll.pet(), roll.color());
        if (owner.slotOf(roll.pet()) >= 0) {
            return;
        }
        // With no empty slot the pet is only unlocked.
        for (int i = 0; i < owner.slots.size(); i++) {
            if (owner.slots.get(i).empty()) {
                owner.assign(i, roll.pet(), roll.color());
                return;
            }
        }
    }

    /** Each candidate as pet:colour:chance, to carry over in the packet. */
    private static List<String> odds(List<Rolls.Odds> odds) {
        List<String> out = new ArrayList<>();
        for (Rolls.Odds o : odds) {
            // The cast shortens the text: a chance of 1/3 goes as 0.33333334 instead of
            // 0.3333333333333333.
            out.add(o.roll().pet() + ":" + o.roll().color().id + ":" + (float) o.chance());
        }
        return out;
    }

    private static void spend(ServerPlayer player, ItemStack stack) {
        // Creative mode pays nothing.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
    }

    // === when the server runs ===

    @SubscribeEvent
    public static void onStarting(ServerStartingEvent event) {
        // Set before reload, which reaches for the server to update online players.
        server = event.getServer();
        reload();
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        // Runs while stopping, not once stopped, so the server and its world path are still there
        // for ownerFile.
        owners.forEach((id, owner) -> {
            if (!unread.contains(id)) {
                save(id, owner);
            }
        });
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // Cleared only once stopped, so the next server in the same process starts with nothing
        // cached.
        owners.clear();
        unread.clear();
        live.clear();
        spoke.clear();
        server = null;
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // owner() and save both need the server.
        if (event.getEntity() instanceof ServerPlayer player && server != null) {
            Owner owner = owner(player);
            // Written at once, so that every player who has joined has a file; one that does not
            // read is left alone (see read).
            if (!unread.contains(player.getUUID())) {
                save(player.getUUID(), owner);
            }
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Only players with a cached save are synced; the rest come in through login.
        if (event.getEntity() instanceof ServerPlayer player && owners.containsKey(player.getUUID())) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && owners.containsKey(player.getUUID())) {
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Harmless for a player with nothing cached: despawn returns early and nothing is written.
        leave(event.getEntity().getUUID());
    }

    // === the ticks ===

    @SubscribeEvent
    public static void onTick(ServerTickEvent.Post event) {
        // Every 20th tick, which is once a second at the normal 20 ticks per second.
        if (server == null || server.getTickCount() % 20 != 0) {
            return;
        }
        // The tick count is the clock for speech, so speakCooldownTicks counts server ticks.
        long now = server.getTickCount();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!owners.containsKey(player.getUUID())) {
                continue;
            }
            // Once a second: an entity that goes missing is only missing for a moment.
            sync(player);
            speak(player, now);
        }
        // Swept after every sync, so a pet replaced this tick is already out of its array.
        sweep();
        // The speech times must not outlive the pets that earned them.
        spoke.keySet().removeIf(id -> live.values().stream()
                .noneMatch(pets -> holds(pets, id)));
    }

    /** Any of this owner's loaded pets carrying the given entity id. */
    private static boolean holds(PetEntity[] pets, int id) {
        for (PetEntity p : pets) {
            if (p != null && p.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** Decides who of the owner's pets says something, and sends it to them alone. */
    private static void speak(ServerPlayer player, long now) {
        Owner owner = owner(player);
        PetEntity[] mine = live.get(player.getUUID());
        if (!owner.voice || mine == null) {
            return;
        }
        for (PetEntity pet : mine) {
            if (pet == null || pet.isRemoved()) {
                continue;
            }
            Long last = spoke.get(pet.getId());
            // With a cooldown of 200 and a last line at tick 1000, nothing more is said before
            // tick 1200.
            if (last != null && now - last < settings().speakCooldownTicks) {
                continue;
            }
            // Tried once a second per pet, so a chance of 0.05 gives about one line every 20
            // seconds once the cooldown is over.
            if (RNG.nextDouble() >= settings().speakChancePerSecond) {
                continue;
            }
            // Null when that species has no line to give.
            String line = lines.pick(pet.species(), player.getGameProfile().name(), RNG);
            if (line == null) {
                continue;
            }
            PetPayloads.send(player, new PetPayloads.Bubble(
                    pet.getId(), line, Lines.bubbleTicks(line)));
            // Only a line actually sent restarts the cooldown.
            spoke.put(pet.getId(), now);
        }
    }

    /** The running server, or null between sessions. */
    static MinecraftServer server() {
        return server;
    }
}
