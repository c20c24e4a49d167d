/*
 * Mutable holder for two strings, each null until its setter is called.
 */
package app.model4;

public class StringPair {
    private String second;
    private String first;

    public String getSecond(){return  second;}
    public String getFirst(){return  first;}

    public void setSecond(String s){second = s;}
    public void setFirst(String f){first = f;}
}
