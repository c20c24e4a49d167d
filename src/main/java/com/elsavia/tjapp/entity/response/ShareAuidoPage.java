/*
 * Holds a result page URL, which starts as an empty string, so the getter returns a non-null value
 * even before any set.
 */
package com.elsavia.tjapp.entity.response;

public class ShareAuidoPage extends BaseEntity{
    private String resultpageurl="";

    public String getResultpageurl() {
        return resultpageurl;
    }

    public void setResultpageurl(String resultpageurl) {
        this.resultpageurl = resultpageurl;
    }
}
