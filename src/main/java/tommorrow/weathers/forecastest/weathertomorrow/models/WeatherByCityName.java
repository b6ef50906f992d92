/*
 * Filled by Gson from the current-weather answer, whether the lookup was by name or by position;
 * MainActivity shows its name, its rounded temp and its first icon.
 */
package tommorrow.weathers.forecastest.weathertomorrow.models;

import java.io.Serializable;
import java.util.List;

/**
 * Current weather of one place.
 */
public class WeatherByCityName implements Serializable {

    private String name;
    private Main main;
    private List<Weather> weather;

    public String getName() {
        return name;
    }

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
