// Stand-in for Minecraft's DamageSource (the host game is not available here): damage and the tags of its type.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;

public class DamageSource {
    private final Set<TagKey<DamageType>> tags;

    @SafeVarargs
    public DamageSource(TagKey<DamageType>... tags) {
        this.tags = Set.of(tags);
    }

    public boolean is(TagKey<DamageType> tag) {
        return tags.contains(tag);
    }
}
