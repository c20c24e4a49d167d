/*
 * Holds one boolean; same-package code can change the field directly.
 */
package app.data;

public class FlagHolder {
    boolean enabled;

    public FlagHolder(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled(){
        return enabled;
    }
}
