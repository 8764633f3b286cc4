package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainHandlers {
    /**
     * Stays null if building the main-looper handler throws, so callers must cope with no main
     * dispatcher.
     */
    private val main: BaseDispatcher? =
        try {
            val mainLooper = Looper.getMainLooper()

            val h = createHandler(mainLooper, true)
            LooperDispatcher(h, null, false)
        } catch (t: Throwable) {
            null
        }

    @Volatile
    private var choreographer: Choreographer? = null

    @VisibleForTesting
    fun createHandler(
        looper: Looper,
        async: Boolean
    ): Handler {
        if (!async) {
            return Handler(looper)
        }

        // On API 28 and above createAsync is called by reflection; a lookup failure here is not
        // caught.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val createAsyncMethod =
                Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
            val result =
                createAsyncMethod.invoke(null, looper)
            return result as Handler
        }

        // Below API 28 the three-argument constructor with async true is tried; if it is absent, a
        // plain synchronous Handler is returned.
        try {
            val constructor =
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            // No callback
            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Fallback to a normal Handler
            return Handler(looper)
        }
    }
}
