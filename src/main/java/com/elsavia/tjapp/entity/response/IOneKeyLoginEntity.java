/*
 * Carries an int result code, given at construction or set later.
 */
package com.elsavia.tjapp.entity.response;

public class IOneKeyLoginEntity extends BaseEntity{

    private int resultCode;
    public IOneKeyLoginEntity(int resultCode){
        this.resultCode = resultCode;
    }
    /**
     * The no-argument constructor leaves resultCode at 0.
     */
    public IOneKeyLoginEntity(){

    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
