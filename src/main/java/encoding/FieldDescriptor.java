/*
 * Immutable pairing of a field name with a map of properties keyed by class. Descriptors are
 * compared by value, so equal names and equal maps give equal descriptors.
 */
package encoding;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

/**
 * 字段描述
 */
public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * 根據名稱創建不帶屬性的字段描述
     *
     * @return 字段描述
     */
    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        // Uses the shared empty map, so two plain descriptors with the same name are equal.
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor that = (FieldDescriptor) o;
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        // Example: two descriptors named "id" with empty maps both hash to "id".hashCode() * 31 +
        // 0.
        return name.hashCode() * 31 + properties.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // Only the property values are printed, not their class keys.
        return new StringBuilder("FieldDescriptor{name=").append(name).append(", properties=")
                .append(properties.values()).append("}").toString();
    }
}
