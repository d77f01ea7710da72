/*
 * Adds a Pets entry to Naruto Destination's Escape menu at client setup. Choosing it closes the
 * Escape screen, then asks EscapeRoute which command to send. That choice rests on whether the
 * server has the pets channel and which pet command nodes the client's command tree holds. A
 * refusal is shown as an overlay line instead.
 */
package de.dorrerel.ndpets.client;

import com.mojang.brigadier.tree.CommandNode;

import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.common.text.Say;
import de.dorrerel.ndpets.mc.PetPayloads;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/** Wires the pet menu into Naruto Destination's Escape pause menu. */
@EventBusSubscriber(modid = DestinationPets.MOD_ID, value = Dist.CLIENT)
public final class EscapeEntry {
    private EscapeEntry() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Guarded so an older Destination that lacks the Escape menu is a quiet no-op.
        try {
            NarutoDestinationClientApi.get().addEscapeEntry(Component.literal("Pets"), EscapeEntry::open);
        }
        catch (NoSuchMethodError | AbstractMethodError oldDestination) {
            DestinationPets.LOGGER.info("[{}] This Naruto Destination has no Escape menu entries; the pet menu"
                    + " opens with /pet", DestinationPets.MOD_ID);
        }
    }

    private static void open(Screen menu) {
        final Minecraft mc = Minecraft.getInstance();
        final ClientPacketListener connection = mc.getConnection();
        mc.gui.setScreen(null);   // the Escape screen steps aside before the menu opens

        // The screen is closed before this check. So with no connection or no player, the Escape
        // screen still goes away and nothing is sent.
        if (connection == null || mc.player == null) return;
        final CommandNode<?> root = connection.getCommands().getRoot();
        // For example, with the channel present and a destination node that has a pet child, the
        // route is "nd pet". With the channel present and only a root pet node, it is "pet".
        // Without the channel it is the no-addon refusal, whatever the tree holds.
        EscapeRoute.Route route = EscapeRoute.of(
                connection.hasChannel(PetPayloads.State.TYPE),
                root.getChild("destination") != null && root.getChild("destination").getChild("pet") != null,
                root.getChild("pet") != null);
        if (route.command() != null) connection.sendCommand(route.command());
        else mc.player.sendOverlayMessage(Say.no(route.refusal()));
    }
}
