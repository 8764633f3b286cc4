/*
 * Hands out one shared PackageHelper, created on first request while holding the provider
 * instance's lock.
 */
package app.pkginfo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PackageHelperProvider {

    public static PackageHelperProvider instance = new PackageHelperProvider();

    @Nullable
    public PackageHelper helper = null;

    public static @NonNull PackageHelper getHelper(@NonNull Context context) {
        synchronized (instance) {
            if (instance.helper == null) {
                // Uses the application context when there is one, otherwise the passed context;
                // later calls get the first helper whatever context they pass.
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                instance.helper = new PackageHelper(applicationContext);
            }
            return instance.helper;
        }
    }

}
