// Stand-in for Minecraft's SoundEvents (the host game is not available here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BOOK_PAGE_TURN = of("item.book.page_turn");
    public static final SoundEvent NOTE_BLOCK_HAT = of("block.note_block.hat");
    public static final SoundEvent NOTE_BLOCK_BASEDRUM = of("block.note_block.basedrum");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = of("ui.toast.challenge_complete");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        // Makes a plain, unregistered event, whereas the game registers each of its sound events.
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
