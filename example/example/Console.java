/*
 * Reads typed lines as player actions and reports what the player would see and hear after each
 * one. `run` takes a line's first word and calls into the client, the server, the player or the
 * open screen. `show` prints only what is new since its last call: fresh chat, overlay and console
 * lines, and sounds. It also prints screen, world and pet snapshots, but only when the text
 * differs from the one printed before. Both methods share the pointer position, the print counters
 * and the last snapshots, so each `show` reports on the `run` call before it.
 */
package example;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.core.Token;
import de.dorrerel.ndpets.mc.PetEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;

/** The player's keyboard and mouse, one input line at a time, and what they see and hear. */
public final class Console {
    private final Host host;
    private final PrintStream out;
    /**
     * Count of entries already printed for each source; `show` prints only the entries from these
     * indices on, then stores the new sizes.
     */
    private int chat, overlay, console, sounds;
    /**
     * Last snapshot printed for each kind; they start empty, so a first snapshot that is also
     * empty prints nothing.
     */
    private String lastScreen = "", lastWorld = "", lastPets = "";
    /**
     * Pointer position, starting at the window centre; `click` and `drag` move it, while `scroll`
     * and the hover of the frame drawn in `show` use it.
     */
    private double mouseX = Minecraft.WINDOW_WIDTH / 2.0, mouseY = Minecraft.WINDOW_HEIGHT / 2.0;

    public Console(Host host, PrintStream out) {
        this.host = host;
        this.out = out;
    }

    /** Carries out one input line. */
    public void run(String line) {
        // Words are split on whitespace, and `w[0]` picks the action; a missing argument throws
        // `ArrayIndexOutOfBoundsException` and a bad number throws `NumberFormatException`.
        String[] w = line.split("\\s+");
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = host.player;
        Screen screen = mc.gui.screen();
        // Any first word beginning with "/" is routed to the "/" case, so "/pet grant shiba" sends
        // "pet grant shiba" as a command from the client.
        switch (w[0].startsWith("/") ? "/" : w[0]) {
            case "/" -> mc.getConnection().sendCommand(line.substring(1));
            // "console " is eight characters, so "console pet reload" runs "pet reload" with the
            // server's own command source rather than the player's.
            case "console" -> host.server.getCommands().performPrefixedCommand(
                    host.server.createCommandSourceStack(), line.substring(8));
            case "join" -> host.server.join(w[1], false);
            case "leave" -> host.server.leave(named(w[1]));
            case "op" -> named(w[1]).setPermissionLevel(Integer.parseInt(w[2]));
            case "use" -> {
                // The stack goes into the main hand before `use`, so the item acts as held; the
                // count printed afterwards shows what `use` left of that one item.
                ItemStack stack = token(w[1]);
                player.setItemInHand(InteractionHand.MAIN_HAND, stack);
                InteractionResult result = stack.use(player.level(), player, InteractionHand.MAIN_HAND);
                out.println("[hand] " + result + ", " + stack.getCount() + " left");
            }
            case "hover" -> token(w[1]).getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)
                    .forEach(c -> out.println("[tooltip] " + c.getString()));
            // The word is upper-cased to match the enum constant, e.g. "creative" becomes
            // `CREATIVE`; an unknown name throws `IllegalArgumentException`.
            case "gamemode" -> player.setGameMode(GameType.valueOf(w[1].toUpperCase()));
            // Only the exact word "nether" picks the nether; any other word sends the player to
            // the overworld.
            case "dimension" -> player.changeDimension(w[1].equals("nether") ? host.server.nether() : host.server.overworld());
            case "respawn" -> player.respawn();
            // Only x and z come from the line; the player's height is kept.
            case "walk" -> player.setPos(Double.parseDouble(w[1]), player.getY(), Double.parseDouble(w[2]));
            case "look" -> {
                // The first number is yaw and the second is pitch.
                player.setYRot(Float.parseFloat(w[1]));
                player.setXRot(Float.parseFloat(w[2]));
            }
            case "tick" -> host.tick(Integer.parseInt(w[1]));
            case "click" -> {
                // With no screen open, `break` leaves the switch and the stored pointer position
                // stays as it was.
                if (screen == null) break;
                mouseX = Double.parseDouble(w[1]);
                mouseY = Double.parseDouble(w[2]);
                // Button 1 is used only when a fourth word is "right"; anything else presses
                // button 0. The press and release land on the same point.
                int button = w.length > 3 && w[3].equals("right") ? 1 : 0;
                screen.click(mouseX, mouseY, button);
                screen.release(mouseX, mouseY, button);
            }
            case "drag" -> {
                if (screen == null) break;
                double x0 = Double.parseDouble(w[1]), y0 = Double.parseDouble(w[2]);
                mouseX = Double.parseDouble(w[3]);
                mouseY = Double.parseDouble(w[4]);
                // The press is at the start point, the drag goes to the end point with the offset
                // end minus start, and the release is at the end. For example, "drag 10 20 10 120"
                // drags by 0, 100, and leaves the pointer at 10, 120.
                screen.click(x0, y0, 0);
                screen.drag(mouseX, mouseY, 0, mouseX - x0, mouseY - y0);
                screen.release(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                // Scrolls at the last position set by `click` or `drag`.
                if (screen != null) screen.scroll(mouseX, mouseY, Double.parseDouble(w[1]));
            }
            case "escape" -> {
                if (screen != null) screen.pressEscape();
            }
            // Works even with no screen open, because the entry is pressed through the host API.
            case "menu" -> NarutoDestinationClientApi.get().pressEscapeEntry("Pets");
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(w[1]));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that `sleep` cleared, so code further up can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
            }
            case "reload" -> mc.reloadResources();
            case "recipes" -> host.server.recipes().forEach(id -> out.println("[recipe] " + id));
            // Unknown first words are echoed after "?" and do nothing else.
            default -> out.println("? " + line);
        }
    }

    /** Prints what changed for the player since the last call. */
    public void show() {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer player = host.player;
        chat = print("chat", player.chat(), chat);
        overlay = print("overlay", player.overlay(), overlay);
        console = print("console", host.server.console(), console);
        Screen screen = mc.gui.screen();
        StringBuilder drawn = new StringBuilder();
        if (screen != null) {
            drawn.append("[screen] ").append(screen.getClass().getSimpleName())
                    .append(" \"").append(screen.getTitle().getString()).append("\"\n");
            // The frame is drawn with the stored pointer, cut to whole pixels, as the hover point,
            // so hover texts match the last click.
            var frame = screen.frame((int) mouseX, (int) mouseY, 1f);
            for (var text : frame.texts()) drawn.append("  ").append(text).append('\n');
            for (var box : frame.portraits()) drawn.append("  portrait ").append(box).append('\n');
        }
        var played = mc.getSoundManager().played();
        // `sounds` walks forward through the played list, so each sound is printed once.
        for (; sounds < played.size(); sounds++) out.println("[sound] " + played.get(sounds));
        // When the screen closes, the snapshot turns empty and the closed marker prints once; it
        // does not print again until something is drawn.
        lastScreen = printChanged(drawn.toString(), lastScreen, "[screen] closed\n");

        StringBuilder world = new StringBuilder();
        if (mc.level != null) {
            // The world is rendered only while a level is loaded; otherwise the snapshot is empty.
            var seen = mc.renderWorld(1f);
            for (String draw : seen.drawn()) world.append("[drawn] ").append(draw).append('\n');
            for (String tag : seen.nameTags()) world.append("[tag] ").append(tag).append('\n');
        }
        lastWorld = printChanged(world.toString(), lastWorld, "[drawn] nothing\n");
        StringBuilder pets = new StringBuilder();
        // Pets are read from the server player's level, and positions are printed to one decimal
        // place.
        for (Entity e : player.level().entities()) {
            if (e instanceof PetEntity pet) {
                pets.append(String.format("[pet] %s %s of %s at %.1f %.1f %.1f%n", pet.species(), pet.color().id,
                        pet.ownerName(), pet.getX(), pet.getY(), pet.getZ()));
            }
        }
        lastPets = printChanged(pets.toString(), lastPets, "[pet] none\n");
    }

    /** Prints what is seen now if it differs from the last time, {@code gone} once it is empty; returns it. */
    private String printChanged(String now, String last, String gone) {
        // Nothing is printed when the snapshot is unchanged; a change to empty prints `gone`
        // instead.
        if (!now.equals(last)) out.print(now.isEmpty() ? gone : now);
        return now;
    }

    private int print(String kind, List<Component> lines, int from) {
        // The loop runs over a copy, and `from` is the size returned by the previous call.
        for (Component line : new ArrayList<>(lines).subList(from, lines.size())) {
            out.println("[" + kind + "] " + line.getString());
        }
        return lines.size();
    }

    private ServerPlayer named(String name) {
        return host.server.getPlayerList().getPlayerByName(name);
    }

    /** One token of that id, as the item registry holds it. */
    private static ItemStack token(String id) {
        // The token id is turned into an item path under the mod's namespace, and a new stack is
        // made from the registry item.
        Token token = Token.byId(id);
        return new ItemStack(BuiltInRegistries.ITEM.getValue(DestinationPets.id(token.itemPath())));
    }
}
