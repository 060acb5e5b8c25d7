package de.bratemex.android;

public final class Manifest {
    /**
     * Constant holder for custom permission names declared by this package.
     */
    public static final class permission {
        /**
         * Permission required for receiving Google Cloud Messages.
         */
        public static final String C2D_MESSAGE = "de.bratemex.android.permission.C2D_MESSAGE";
    }
}
