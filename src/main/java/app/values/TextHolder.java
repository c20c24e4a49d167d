/*
 * Wraps one string; no getter, so only same-package code reads it.
 */
package app.values;

public class TextHolder {
    String text;

    public TextHolder(String text){
        this.text = text;
    }
}
