// Stand-in for Minecraft's CreativeModeTabs (the host game is not available here): the tab keys the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> TABS =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS =
            ResourceKey.create(TABS, Identifier.withDefaultNamespace("ingredients"));

    private CreativeModeTabs() {
    }
}
