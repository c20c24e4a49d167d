package analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's collection switches (the SDK itself is not part of this
 * build): the app turns all six off before the SDK starts; the values are only kept here.
 */
public final class UmengConfigurator {
    private static final boolean[] switches = new boolean[6];

    private UmengConfigurator() {
    }

    public static void setFirstSwitch(Context context, boolean on) {
        switches[0] = on;
    }

    public static void setSecondSwitch(Context context, boolean on) {
        switches[1] = on;
    }

    public static void setThirdSwitch(Context context, boolean on) {
        switches[2] = on;
    }

    public static void setFourthSwitch(Context context, boolean on) {
        switches[3] = on;
    }

    public static void setFifthSwitch(Context context, boolean on) {
        switches[4] = on;
    }

    public static void setSixthSwitch(Context context, boolean on) {
        switches[5] = on;
    }
}
