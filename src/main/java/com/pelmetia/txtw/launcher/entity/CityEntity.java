package com.pelmetia.txtw.launcher.entity;

/**
 * A city of the weather widget's city list.
 */
public class CityEntity {

    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
