/*
 * Holds app-wide string constants: base addresses and keys for the weather and maps services, and
 * the preferences file name for saved coordinates.
 */
package tommorrow.weathers.forecastest.weathertomorrow;

public class Constants {

    public static final String API_KEY = "YOUR_OPENWEATHERMAP_API_KEY";
    public static final String BASE_URL = "http://api.openweathermap.org/";
    public static final String GOOGLE_BASE_URL = "https://maps.googleapis.com/";
    public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
    public static final String MY_PREFS_NAME = "LatLong";
}
