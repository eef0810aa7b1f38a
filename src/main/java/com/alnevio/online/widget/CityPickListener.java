/*
 * Callback that receives the chosen province, city and area as three strings.
 */
package com.alnevio.online.widget;

/**
 * 城市选择回调
 */
public interface CityPickListener {
    void onCityPicked(String province, String city, String area);
}
