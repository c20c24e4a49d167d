/*
 * Holds a single list of ProvinceCityBeans in the field name, exposed through getName and setName.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class ProvinceJsonBean {


    private List<ProvinceCityBeans> name;

    public List<ProvinceCityBeans> getName() {
        return name;
    }

    public void setName(List<ProvinceCityBeans> name) {
        this.name = name;
    }
}
