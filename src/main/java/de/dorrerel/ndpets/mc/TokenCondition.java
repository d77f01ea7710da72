/*
 * A recipe condition that holds only while the token named in its "token" field exists and the
 * current settings let it be crafted; the codec reads and writes that single string.
 */
package de.dorrerel.ndpets.mc;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.dorrerel.ndpets.core.Token;

import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * Is this token craftable in the current settings?
 */
public record TokenCondition(String token) implements ICondition {
    public static final MapCodec<TokenCondition> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.fieldOf("token").forGetter(TokenCondition::token)
    ).apply(i, TokenCondition::new));

    @Override
    public boolean test(IContext context) {
        // An id that matches no token fails the condition rather than throwing, and settings()
        // reads the settings file if nothing has loaded it yet.
        Token t = Token.byId(token);
        return t != null && PetsHouse.settings().craftable(t);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
