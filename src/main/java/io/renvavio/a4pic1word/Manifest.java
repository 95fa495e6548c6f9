package io.renvavio.a4pic1word;

/**
 * Stores the required permissions as declared in app module's manifest.
 */
public final class Manifest {

    /**
     * Required permissions in manifest.
     */
    public static final class permission {
        /**
         * Must match the permission name declared in the app manifest exactly.
         */
        public static final String C2D_MESSAGE = "io.renvavio.a4pic1word.permission.C2D_MESSAGE";
    }
}
