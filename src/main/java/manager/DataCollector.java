/*
 * A lazily created DataCollector shared by the whole process. The first getInstance call builds it
 * and later calls return the same object. Because the method is synchronized, two first calls
 * cannot build two instances.
 */
package manager;

/**
 * The shared collector the ID-photo upload touches before it sends its data; it holds no state
 * of its own.
 */
public final class DataCollector {
    private static DataCollector instance;

    private DataCollector() {
    }

    public static synchronized DataCollector getInstance() {
        if (instance == null) {
            instance = new DataCollector();
        }
        return instance;
    }
}
