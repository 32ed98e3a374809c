// Stand-in for DataFixerUpper's RecordCodecBuilder: a JSON object of fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    /**
     * A builder is made with this public constructor here; in DataFixerUpper the constructor is
     * private and builders come from a MapCodec's forGetter.
     */
    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    @SuppressWarnings("unchecked")
    private static <O> Codec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            for (RecordCodecBuilder<O, ?> f : fields) ((RecordCodecBuilder<O, Object>) f).field.encode(f.getter.apply(value), object);
            return object;
        }, json -> {
            if (!json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
            Object[] args = new Object[fields.size()];
            for (int i = 0; i < args.length; i++) {
                DataResult<?> result = fields.get(i).field.decode(json.getAsJsonObject());
                if (result.isError()) return result.flatMap(v -> null);
                args[i] = result.getOrThrow();
            }
            return DataResult.success(constructor.apply(args));
        });
    }

    /**
     * Only groups of two and of seven fields exist here, while DataFixerUpper's Instance offers
     * group for one up to sixteen fields.
     */
    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g) {
            return new P7<>(List.of(a, b, c, d, e, f, g));
        }
    }

    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return build(fields, a -> constructor.apply((A) a[0], (B) a[1]));
        }
    }

    public record P7<O, A, B, C, D, E, F, G>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function7<A, B, C, D, E, F, G, O> constructor) {
            return build(fields, a -> constructor.apply((A) a[0], (B) a[1], (C) a[2], (D) a[3], (E) a[4], (F) a[5], (G) a[6]));
        }
    }

    @FunctionalInterface
    public interface Function7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }
}
