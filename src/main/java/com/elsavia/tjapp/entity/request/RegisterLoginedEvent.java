/*
 * Event object that carries two flags: whether a register succeeded, and whether it came from the
 * recording floating window. Both flags start false, and setters can change them after
 * construction.
 */
package com.elsavia.tjapp.entity.request;

public class RegisterLoginedEvent {

    private boolean isRegister = false;//是否是注册成功
    private boolean isFromWindow = false;//是否是录音悬浮窗注册成功
    /**
     * The one-argument constructor leaves isFromWindow at its default of false.
     */
    public RegisterLoginedEvent(boolean isRegister){
        this.isRegister = isRegister;
    }
    public RegisterLoginedEvent(boolean isRegister,boolean isFromWindow){
        this.isRegister = isRegister;
        this.isFromWindow = isFromWindow;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public boolean isFromWindow() {
        return isFromWindow;
    }

    public void setFromWindow(boolean fromWindow) {
        isFromWindow = fromWindow;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }
}
