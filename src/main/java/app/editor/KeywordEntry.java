/*
 * Holds one serializable keyword: its text, an int time and an int type. getKey and setKey are
 * aliases that read and write the same txt field, so both names reach one value.
 */
package app.editor;

import java.io.Serializable;

public class KeywordEntry implements Serializable
{
    private int time;

    private String txt;

    private int type;

    public KeywordEntry(String txt)
    {
        this.txt = txt;
    }

    public String getKey()
    {
        return getTxt();
    }

    public int getTime()
    {
        return time;
    }

    public String getTxt()
    {
        return txt;
    }

    public int getType()
    {
        return type;
    }

    public void setKey(String key)
    {
        this.setTxt(key);
    }

    public void setTime(int time)
    {

        this.time = time;
    }

    public void setTxt(String txt)
    {

        this.txt = txt;
    }

    public void setType(int type)
    {

        this.type = type;
    }

    public KeywordEntry()
    {
    }
}
