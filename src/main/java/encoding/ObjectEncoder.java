package encoding;

/**
 * 序列化對象
 */
public interface ObjectEncoder<T> extends ValueEncoder<T, ObjectEncoderContext> {
}
