/*
 * Holds one condition's icon code, such as 10n, which MainActivity turns into the drawable ic_10n.
 */
package tommorrow.weathers.forecastest.weathertomorrow.models;

import java.io.Serializable;

public class Weather implements Serializable {

    private String icon;

    public String getIcon() {
        return icon;
    }
}
