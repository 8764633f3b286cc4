/*
 * Holds one static slot for the shared instance and no other state.
 */
package helpers;

/**
 * The app-constants singleton that the login session creates before each preferences access.
 */
public final class AppConst {
    public static AppConst instance;
}
