/*
 * Reports whether the running app is an instant app and caches the answer in static fields tied to
 * the application context it was computed for. The synchronized method recomputes only when
 * nothing is cached or a different application context arrives. On Android O and later it asks the
 * package manager; on older releases it probes the class loader for an instant-apps runtime class.
 */
package app.pkginfo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Build;

public class InstantAppChecker {

    @Nullable
    public static Boolean instantAppCache = null;
    public static Context appContext = null;

    /**
     * 判断当前是否为免安装应用
     */
    public synchronized static boolean isInstantApp(@NonNull Context context) {
        Context applicationContext = context.getApplicationContext();
        // 缓存只对同一个 application context 有效
        boolean updateRequired = appContext == null
                || instantAppCache == null
                || appContext != applicationContext;
        if (updateRequired) {
            // Cleared first, so that if the lookup below throws, the null cache forces a fresh
            // lookup on the next call.
            instantAppCache = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                instantAppCache = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    instantAppCache = true; // 如果有此class，那么就是即时应用了
                } catch (ClassNotFoundException ex) {
                    instantAppCache = false;
                }
            }
            appContext = applicationContext;
        }
        return instantAppCache;
    }

}
