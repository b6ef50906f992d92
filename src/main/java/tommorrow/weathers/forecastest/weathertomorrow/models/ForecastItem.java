/*
 * One forecast step as Gson fills it from a forecast answer: its time as epoch seconds and as the
 * text dt_txt, its temperatures in Main, and its list of condition icons.
 */
package tommorrow.weathers.forecastest.weathertomorrow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ForecastItem implements Serializable {

    /**
     * Seconds since the epoch.
     */
    private long dt;
    private Main main;
    private List<Weather> weather;
    @SerializedName("dt_txt")
    private String dtTxt;

    public long getDt() {
        return dt;
    }

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public String getDtTxt() {
        return dtTxt;
    }
}
