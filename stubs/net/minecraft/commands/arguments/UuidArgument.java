// Stand-in for Minecraft's UuidArgument: a uuid in its dashed hex form.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;
import java.util.regex.Pattern;

public class UuidArgument implements ArgumentType<UUID> {
    private static final Pattern FORM = Pattern.compile("[0-9a-fA-F]{1,8}(-[0-9a-fA-F]{1,4}){3}-[0-9a-fA-F]{1,12}");

    public static UuidArgument uuid() {
        return new UuidArgument();
    }

    public static UUID getUuid(CommandContext<?> context, String name) {
        return context.getArgument(name, UUID.class);
    }

    @Override
    public UUID parse(String word) throws CommandSyntaxException {
        // The message here is literal text, while the game's UuidArgument throws its translatable
        // invalid-UUID error.
        if (!FORM.matcher(word).matches()) throw new CommandSyntaxException(new LiteralMessage("Invalid UUID: " + word));
        return UUID.fromString(word);
    }
}
