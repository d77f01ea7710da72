// Stand-in for NeoForge's ICondition (the host is not available here): a recipe load condition.
package net.neoforged.neoforge.common.conditions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** What a condition may look at while recipes load; nothing here. */
    interface IContext {
        IContext EMPTY = new IContext() {};
    }

    /**
     * Host side: true when every entry of the recipe's "neoforge:conditions" array, decoded through
     * the codec registered under its "type", holds. A recipe without the array always loads.
     */
    static boolean conditionsMatched(JsonObject recipe) {
        JsonElement list = recipe.get("neoforge:conditions");
        if (list == null) return true;
        for (JsonElement element : list.getAsJsonArray()) {
            JsonObject json = element.getAsJsonObject();
            Identifier type = Identifier.parse(json.get("type").getAsString());
            MapCodec<? extends ICondition> codec = NeoForgeRegistries.CONDITION_SERIALIZERS.getValue(type);
            if (codec == null) throw new IllegalArgumentException("Unknown condition type " + type);
            if (!codec.decode(json).test(IContext.EMPTY)) return false;
        }
        return true;
    }
}
