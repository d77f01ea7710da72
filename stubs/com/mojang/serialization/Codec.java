// Stand-in for DataFixerUpper's Codec (the library is not available here): decodes one JSON value.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface Codec<A> {
    Codec<String> STRING = JsonElement::getAsString;

    /** Stand-in's own API: reads the value. */
    A decode(JsonElement json);

    /** The value under one field name of a JSON object; a missing field fails. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                JsonElement value = json.get(name);
                if (value == null) throw new IllegalArgumentException("No key " + name + " in " + json);
                return Codec.this.decode(value);
            }
        };
    }
}
