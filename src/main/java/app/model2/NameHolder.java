/*
 * Wraps one string given at construction and returns it from getText.
 */
package app.model2;

public class NameHolder {
    String text ;
    public NameHolder(String text){
        this.text = text;
    }
    public String getText() {
        return text;
    }
}
