/*
 * String constants for four Android permission names, grouped like a generated Manifest.permission
 * class so that code can refer to them without repeating the literals.
 */
package net.lanvarex.cqh5;

public final class Manifest {
    public static final class permission {
        public static final String CHANGE_CONFIGURATION =
                "android.permission.CHANGE_CONFIGURATION";
        public static final String MOUNT_UNMOUNT_FILESYSTEMS =
                "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        public static final String READ_LOGS =
                "android.permission.READ_LOGS";
        public static final String WRITE_SETTINGS =
                "android.permission.WRITE_SETTINGS";
    }

}
