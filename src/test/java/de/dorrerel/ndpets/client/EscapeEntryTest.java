/*
 * Pressing the "Pets" escape entry while connected opens the pet menu without an overlay message;
 * after a disconnect the same press opens no screen.
 */
package de.dorrerel.ndpets.client;

import static org.junit.jupiter.api.Assertions.*;

import de.dorrerel.narutodestination.api.client.NarutoDestinationClientApi;
import de.dorrerel.ndpets.GameTest;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class EscapeEntryTest extends GameTest {
    @Test
    void petsEntryOpensTheMenu() {
        NarutoDestinationClientApi.get().pressEscapeEntry("Pets");
        assertInstanceOf(PetMenuScreen.class, Minecraft.getInstance().gui.screen());
        assertTrue(Minecraft.getInstance().player.overlay().isEmpty());

        Minecraft.getInstance().disconnect();
        NarutoDestinationClientApi.get().pressEscapeEntry("Pets");
        assertNull(Minecraft.getInstance().gui.screen());
    }
}
