// Stand-in for the ad SDK (com.qq.e, not served, an ad service): keeps the personalised-ads choice.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static int personalizedState;

    /** 0: personalised ads on, 1: off. */
    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }
}
