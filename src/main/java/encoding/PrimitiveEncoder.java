package encoding;

/**
 * 已知基元類型的序列化値
 */
public interface PrimitiveEncoder<T> extends ValueEncoder<T, ValueEncoderContext> {
}
