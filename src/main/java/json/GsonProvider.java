package json;

import com.google.gson.Gson;

/**
 * The one Gson the response parsing shares.
 */
public final class GsonProvider {

    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
