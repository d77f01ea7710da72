// Stand-in for Minecraft's Component: a tree of styled text; getString() is what a player reads.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

public interface Component extends Message, FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    /** This node's own style; children inherit what they do not set. */
    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();
}
