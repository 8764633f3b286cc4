/*
 * Both arrays are final and hold three values each, so readings are copied into them index by
 * index. instance stays null until some caller assigns it.
 */
package sensors;

/**
 * The latest gyroscope and accelerometer readings (x, y, z), shared app-wide.
 * Callers create the one instance lazily with SensorData().
 */
public final class SensorData {
    public static SensorData instance;

    public final float[] gyroscopeValues = new float[3];
    public final float[] accelerometerValues = new float[3];
}
