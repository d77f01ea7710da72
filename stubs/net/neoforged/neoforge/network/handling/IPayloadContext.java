// Stand-in for NeoForge's IPayloadContext (the host is not available here): where a payload was received.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Runs the work on the receiving side's main thread; here that is at once. */
    CompletableFuture<Void> enqueueWork(Runnable work);

    /** The server player who sent it, or the client's own player. */
    Player player();
}
