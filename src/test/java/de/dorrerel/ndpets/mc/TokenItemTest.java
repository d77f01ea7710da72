/*
 * Checks what using each kind of token item does to the player's pets and to the stack. A roll
 * token puts a new owned pet in slot 0, reports it in chat and opens the reveal screen. A slot
 * token adds a slot. Any token is kept with a FAIL result when its kind is switched off, nothing
 * is left to roll, or the slots are full. In creative mode a used token is not spent. The tooltip
 * gives a description line and then a hint.
 */
package de.dorrerel.ndpets.mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;


import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.GameTest;
import de.dorrerel.ndpets.client.RevealScreen;
import de.dorrerel.ndpets.core.Owner;
import de.dorrerel.ndpets.core.Species;
import de.dorrerel.ndpets.core.Token;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class TokenItemTest extends GameTest {
    private ItemStack token(Token t) {
        // The item is looked up in the item registry by the mod's id for the token's item path.
        return new ItemStack(BuiltInRegistries.ITEM.getValue(DestinationPets.id(t.itemPath())));
    }

    private InteractionResult use(ItemStack stack) {
        // use acts on the same stack object that is put in the hand, so its count afterwards shows
        // whether the token was spent.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.use(host.player.level(), host.player, InteractionHand.MAIN_HAND);
    }

    private String last(List<Component> lines) {
        return lines.getLast().getString();
    }

    @Test
    void rollTokenRollsAndIsSpent() {
        ItemStack stack = token(Token.DEFAULT);
        assertEquals(InteractionResult.SUCCESS, use(stack));
        // A successful use spends the single token, leaving a count of 0.
        assertEquals(0, stack.getCount());
        Owner owner = PetsHouse.owner(host.player);
        String pet = owner.slots.get(0).pet;
        assertTrue(owner.owns(pet));
        assertEquals("You rolled " + Species.nameOf(pet) + ".", last(host.player.chat()));
        assertInstanceOf(RevealScreen.class, Minecraft.getInstance().gui.screen());
    }

    @Test
    void slotTokenAddsASlotAndCreativeKeepsIt() {
        ItemStack stack = token(Token.SLOT);
        assertEquals(InteractionResult.SUCCESS, use(stack));
        assertEquals(0, stack.getCount());
        // One slot token takes the player from the starting slot to 2 of the 6 shown as the
        // maximum; in creative a second token raises this to 3 but leaves the count at 1.
        assertEquals("You have 2 of 6 pet slots now.", last(host.player.chat()));
        host.player.setGameMode(GameType.CREATIVE);
        stack = token(Token.SLOT);
        assertEquals(InteractionResult.SUCCESS, use(stack));
        assertEquals(1, stack.getCount());
        assertEquals(3, PetsHouse.owner(host.player).slotCount);
    }

    @Test
    void tokenStaysWhenNothingMayHappen() throws IOException {
        // With the general switch off, the general token fails and stays, and the overlay gives
        // the reason.
        settings(s -> s.getAsJsonObject("enabled").addProperty("general", false));
        ItemStack stack = token(Token.GENERAL);
        assertEquals(InteractionResult.FAIL, use(stack));
        assertEquals(1, stack.getCount());
        assertTrue(last(host.player.overlay()).contains("switched off"));

        // Once every pet is granted, a default roll has nothing left to give.
        type("pet grant all");
        stack = token(Token.DEFAULT);
        assertEquals(InteractionResult.FAIL, use(stack));
        assertEquals(1, stack.getCount());
        assertTrue(last(host.player.overlay()).startsWith("You already have everything"));

        // At 6 slots, the maximum shown in the chat line above, a slot token fails and the slot
        // count stays 6.
        type("pet slots set 6");
        stack = token(Token.SLOT);
        assertEquals(InteractionResult.FAIL, use(stack));
        assertEquals(1, stack.getCount());
        assertEquals(6, PetsHouse.owner(host.player).slotCount);
    }

    @Test
    void tooltipDescribesThenHints() {
        List<String> lines = text(token(Token.RED).getTooltipLines(Item.TooltipContext.EMPTY, host.player,
                TooltipFlag.NORMAL));
        // The red token's tooltip is exactly these two lines, the description first and the hint
        // last.
        assertEquals(List.of("Rolls a red shiny you do not have.", "Right click to use."), lines);
    }
}
