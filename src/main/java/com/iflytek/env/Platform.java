/*
 * Holds a process-wide platform type string, which starts as PM_PAD_OTHER, and a cached flag that
 * is true only when the type equals PM_PAD_BYOD. setPlatformType refreshes the flag at once. reset
 * clears the flag to null, so the next isLeanMachine call derives it again from the default type.
 */
package com.iflytek.env;

public final class Platform {
    public static final String KEY = "platform";

    public static final String PM_PAD_STU = "pm_pad_stu";

    public static final String PM_PAD_BYOD = "byod";

    public static final String PM_PHONE = "pm_phone";

    public static final String PM_PAD_OTHER = "pm_pad_other";

    private Platform() {
    }

    private static String sPlatformType = PM_PAD_OTHER;

    /**
     * Null means the flag has not been derived yet; isLeanMachine fills it lazily from
     * sPlatformType.
     */
    private static Boolean isLeanMachine;

    public static String getPlatformType() {
        return sPlatformType;
    }

    public static void setPlatformType(String platformType) {
        sPlatformType = platformType;
        syncData();
    }

    private static void syncData() {
        isLeanMachine = PM_PAD_BYOD.equals(sPlatformType);
    }

    /**
     * Indicates if platform is identified as lean machine.
     */
    public static boolean isLeanMachine() {
        if (isLeanMachine == null) {
            syncData();
        }
        return isLeanMachine;
    }

    /**
     * Resets the platform type to the default.
     */
    public static void reset() {
        sPlatformType = PM_PAD_OTHER;
        isLeanMachine = null;
    }

    /**
     * Always false.
     */
    public static boolean isXiaoXin() {
        return false;
    }
}
