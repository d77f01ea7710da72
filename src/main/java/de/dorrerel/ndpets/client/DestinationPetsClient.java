/*
 * Client-only entry point that registers listeners and keeps no state of its own. On the mod bus
 * it sets up the pet renderer, a reload listener that empties the mesh and shiny-art caches, and
 * the clip hook at client setup. On the game bus it resets client-side pet state at logout.
 */
package de.dorrerel.ndpets.client;

import de.dorrerel.ndpets.DestinationPets;
import de.dorrerel.ndpets.mc.PetRegistries;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = DestinationPets.MOD_ID, dist = Dist.CLIENT)
public final class DestinationPetsClient {
    public DestinationPetsClient(IEventBus modBus) {
        modBus.addListener((EntityRenderersEvent.RegisterRenderers e) ->
                e.registerEntityRenderer(PetRegistries.PET.get(), PetRenderer::new));

        // Cached meshes and shiny art are dropped on every resource reload.
        modBus.addListener((AddClientReloadListenersEvent e) ->
                e.addListener(DestinationPets.id("meshes"), (ResourceManagerReloadListener) manager -> {
                    ObjMesh.clear();
                    ShinyArt.clear();
                }));

        // Hooks the species art lookup into the pet entity once the client is set up.
        modBus.addListener((FMLClientSetupEvent e) -> PetArt.install());

        // This goes on the game bus, not the mod bus. Logging out resets the owner, the chances
        // and the speech bubbles in ClientPets and clears Portraits, so the next world starts
        // empty.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> {
            ClientPets.clear();
            Portraits.clear();
        });
    }
}
