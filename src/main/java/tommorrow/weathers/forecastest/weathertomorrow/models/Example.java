package tommorrow.weathers.forecastest.weathertomorrow.models;

import java.io.Serializable;
import java.util.List;

/**
 * The forecast: items in 3-hour steps.
 */
public class Example implements Serializable {

    private List<ForecastItem> list;

    public List<ForecastItem> getList() {
        return list;
    }
}
