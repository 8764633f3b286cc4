package encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * 序列化值結構
 */
public interface ValueEncoder<TValue, TContext>
{
    /**
     * 將值編碼到目標編碼器上下文。
     *
     * @param value   要編碼的值。
     * @param context 目標編碼器上下文。
     */
    void encode(@NonNull TValue value, @NonNull TContext context) throws IOException;
}
