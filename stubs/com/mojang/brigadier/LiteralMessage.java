// Stand-in for brigadier's LiteralMessage: a plain string as a Message.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
}
