// Stand-in for Minecraft's ItemLore (the host game is not available here): an item's extra tooltip lines.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}
