/*
 * Holds a city name and a list of strings under value. The class gives that list no order or
 * meaning.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;
import java.util.List;

public class ProvinceCityBeans implements Serializable {

    private List<String> value;

    private String city;

    public List<String> getValue() {
        return value;
    }

    public String getCity() {
        return city;
    }
}
