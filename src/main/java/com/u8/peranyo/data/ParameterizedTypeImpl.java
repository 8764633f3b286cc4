/*
 * Builds a ParameterizedType from a raw class and an argument array so that a generic type can be
 * named at run time. It has no owner type and compares by value with any ParameterizedType.
 */
package com.u8.peranyo.data;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type built at run time, e.g. ApiResult&lt;X&gt; for a response type X, so that Gson
 * parses the envelope's data as X.
 */
public final class ParameterizedTypeImpl implements ParameterizedType {

    private final Class<?> rawType;
    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Class<?> rawType, Type[] typeArguments) {
        this.rawType = rawType;
        // Cloning here and in the getter keeps callers from changing the stored arguments; a null
        // array throws here.
        this.typeArguments = typeArguments.clone();
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        // Always null, so this only fits top-level raw classes, and equals demands the same of the
        // other type.
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ParameterizedType
                && rawType.equals(((ParameterizedType) other).getRawType())
                && ((ParameterizedType) other).getOwnerType() == null
                && Arrays.equals(typeArguments, ((ParameterizedType) other).getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Equal instances share raw type and arguments, so they also share this hash.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode();
    }
}
