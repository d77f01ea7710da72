package de.dorrerel.ndpets;

import com.mojang.logging.LogUtils;

import de.dorrerel.ndpets.mc.Nd;
import de.dorrerel.ndpets.mc.PetPayloads;
import de.dorrerel.ndpets.mc.PetRegistries;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/** The mod entry point: registries, permissions, commands, reload and payloads. */
@Mod(DestinationPets.MOD_ID)
public final class DestinationPets {
    public static final String MOD_ID = "ndpets";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Permissions are registered before commands, and the reload hook comes last.
     */
    public DestinationPets(IEventBus modBus, ModContainer container) {
        PetRegistries.register(modBus);

        // Permissions first, then the commands that use them, then the reload hook.
        Nd.registerPermissions();
        Nd.registerCommands();
        Nd.registerReload();

        // Payload types are only registered once the mod bus fires its event, not inside this
        // constructor.
        modBus.addListener(PetPayloads::register);

        LOGGER.info("Destination Pets loaded - config in config/{}/, owners in <world>/{}/", MOD_ID, MOD_ID);
    }

    /**
     * Builds an identifier in this mod's namespace; for example, id("meshes") gives ndpets:meshes.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
