package zy;

import com.elsavia.tjapp.hardware.m1s.Entity.M1sInfoEntity;

/**
 * State of the connected M1s device shared by the home page and the main screen.
 */
public class M1sConstants {

    /**
     * Info of the M1s device that is connected now; null while none is.
     */
    public static M1sInfoEntity currentInfo;
}
