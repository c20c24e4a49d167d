/*
 * Wraps one int fixed at construction; there is no setter.
 */
package app.data;

public class CountHolder {
    private int value;

    public CountHolder(int value){
        this.value = value;
    }


    public int getValue() {
        return value;
    }
}
