// Stand-in for DataFixerUpper's Codec, encoding to and decoding from JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(JsonPrimitive::new, json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()
            ? DataResult.success(json.getAsString()) : DataResult.error(() -> "Not a string: " + json));
    Codec<Integer> INT = of(JsonPrimitive::new, json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
            ? DataResult.success(json.getAsInt()) : DataResult.error(() -> "Not a number: " + json));

    JsonElement encode(A value);

    DataResult<A> parse(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public DataResult<A> parse(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> parse(json).flatMap(to));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        }, json -> {
            if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                DataResult<A> value = parse(element);
                // The first element that fails ends the decode with its error and no partial list,
                // whereas DataFixerUpper's list codec keeps the elements it could read as a
                // partial result.
                if (value.isError()) return value.flatMap(v -> null);
                list.add(value.getOrThrow());
            }
            return DataResult.success(list);
        });
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> object.add(keys.encode(k).getAsString(), values.encode(v)));
            return object;
        }, json -> {
            if (!json.isJsonObject()) return DataResult.error(() -> "Not a map: " + json);
            Map<K, V> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                DataResult<K> key = keys.parse(new JsonPrimitive(entry.getKey()));
                DataResult<V> value = values.parse(entry.getValue());
                if (key.isError() || value.isError()) return (key.isError() ? key : value).flatMap(v -> null);
                map.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(map);
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(object -> object.has(name) ? parse(object.get(name))
                : DataResult.error(() -> "No key " + name), (value, object) -> object.add(name, encode(value)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>(object -> object.has(name) ? parse(object.get(name)).flatMap(v -> DataResult.success(Optional.of(v)))
                : DataResult.success(Optional.empty()), (value, object) -> value.ifPresent(v -> object.add(name, encode(v))));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Encoding always writes the field here, even when the value equals the default;
        // DataFixerUpper's version leaves such a value out.
        return new MapCodec<>(object -> object.has(name) ? parse(object.get(name)) : DataResult.success(defaultValue),
                (value, object) -> object.add(name, encode(value)));
    }
}
