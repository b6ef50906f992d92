/*
 * Temperatures of one reading, filled by Gson, with temp_min and temp_max mapped onto the
 * camel-case fields; every request asks for metric units, so the values are in Celsius.
 */
package tommorrow.weathers.forecastest.weathertomorrow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Main implements Serializable {

    private double temp;
    @SerializedName("temp_min")
    private double tempMin;
    @SerializedName("temp_max")
    private double tempMax;

    public double getTemp() {
        return temp;
    }

    public double getTempMin() {
        return tempMin;
    }

    public double getTempMax() {
        return tempMax;
    }
}
