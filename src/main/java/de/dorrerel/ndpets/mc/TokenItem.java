/*
 * An item bound to one token kind that hands a right-click to PetsHouse.useToken, which decides
 * whether the token is spent. The tooltip adds the token's description and a usage hint.
 */
package de.dorrerel.ndpets.mc;

import de.dorrerel.ndpets.common.text.Say;
import de.dorrerel.ndpets.core.Token;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** A token: right-click to spend it. The one in your hand stays if nothing happened. */
public final class TokenItem extends Item {
    private final Token token;

    public TokenItem(Properties properties, Token token) {
        super(properties);
        this.token = token;
    }

    public Token token() {
        return token;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the server side decides: SUCCESS when useToken spent the token, FAIL when it
        // refused and left the stack untouched.
        if (player instanceof ServerPlayer serverPlayer) {
            return PetsHouse.useToken(serverPlayer, player.getItemInHand(hand), token)
                    ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }
        // The client side reports success without checking, so the server's answer is the one that
        // counts.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flags) {
        // The token lines go after whatever the base item already lists.
        super.appendHoverText(stack, context, display, lines, flags);
        lines.accept(Say.info(token.describe()));
        lines.accept(Say.secondary("Right click to use."));
    }
}
