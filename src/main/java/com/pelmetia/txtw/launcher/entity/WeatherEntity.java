package com.pelmetia.txtw.launcher.entity;

/**
 * The weather shown by the weather widget, as the server sends it and as it is cached.
 */
public class WeatherEntity {

    private String heightTemp;
    private String lowTemp;
    private String weatherType;
    private String weatherIconUrl;
    private String currentTemp;
    private long updateTime;

    public String getHeightTemp() {
        return heightTemp;
    }

    public void setHeightTemp(String heightTemp) {
        this.heightTemp = heightTemp;
    }

    public String getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeatherIconUrl() {
        return weatherIconUrl;
    }

    public void setWeatherIconUrl(String weatherIconUrl) {
        this.weatherIconUrl = weatherIconUrl;
    }

    public String getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(String currentTemp) {
        this.currentTemp = currentTemp;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
