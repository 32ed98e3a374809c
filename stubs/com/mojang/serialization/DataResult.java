// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The message is built at once here, while DataFixerUpper keeps the supplier and builds
        // the message only when it is asked for.
        return new DataResult<>(null, message.get());
    }

    public boolean isError() {
        return error != null;
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return value;
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> next) {
        return error != null ? new DataResult<>(null, error) : next.apply(value);
    }
}
