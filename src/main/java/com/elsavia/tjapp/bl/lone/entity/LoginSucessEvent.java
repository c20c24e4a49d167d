/*
 * Wraps one success flag, set at construction and changeable later through setSucess.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class LoginSucessEvent {
    private boolean mSucess;

    public boolean isSucess() {
        return mSucess;
    }

    public void setSucess(boolean mSucess) {
        this.mSucess = mSucess;
    }

    public LoginSucessEvent(boolean sucess) {
        mSucess = sucess;
    }
}
