package ai.advance.liveness.lib;

/*
 * Stand-in for the result of the ADVANCE.AI face-liveness SDK (ai.advance.liveness.lib), a device
 * SDK no registry here serves, under the short names the app calls. Only the members this app
 * calls: a plain stand-in whose liveness check always passes.
 */

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.UUID;

/**
 * The result of the last liveness check: whether it passed, the face image it took and the
 * liveness id the app sends to its server.
 */
public final class d_2 {
    private static final int IMAGE_SIZE = 240;
    private static Bitmap livenessBitmap;

    /** The liveness id of the last check. */
    public static String b_3 = UUID.randomUUID().toString();

    private d_2() {
    }

    /** Whether the last check passed: the stand-in's check always does. */
    public static boolean d() {
        return true;
    }

    /** The face image of the last check: a plain grey placeholder. */
    public static Bitmap c() {
        if (livenessBitmap == null) {
            livenessBitmap = Bitmap.createBitmap(IMAGE_SIZE, IMAGE_SIZE, Bitmap.Config.ARGB_8888);
            livenessBitmap.eraseColor(Color.LTGRAY);
        }
        return livenessBitmap;
    }
}
