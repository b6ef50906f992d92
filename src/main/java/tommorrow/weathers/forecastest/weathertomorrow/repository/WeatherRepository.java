package tommorrow.weathers.forecastest.weathertomorrow.repository;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import tommorrow.weathers.forecastest.weathertomorrow.Constants;
import tommorrow.weathers.forecastest.weathertomorrow.models.Example;
import tommorrow.weathers.forecastest.weathertomorrow.models.WeatherByCityName;

/**
 * Holds the Retrofit service. The system property "weather.base_url" points it at another server
 * than Constants.BASE_URL.
 */
public class WeatherRepository {

    /**
     * The OpenWeatherMap calls, in metric units.
     */
    public interface WeatherApi {

        String PARAMS = "?units=metric&appid=" + Constants.API_KEY;

        @GET("data/2.5/weather" + PARAMS)
        Call<WeatherByCityName> getWeatherByLoc(@Query("lat") double latitude, @Query("lon") double longitude);

        @GET("data/2.5/forecast" + PARAMS)
        Call<Example> getForecastByLoc(@Query("lat") double latitude, @Query("lon") double longitude);

        @GET("data/2.5/weather" + PARAMS)
        Call<WeatherByCityName> getWeatherByCityName(@Query("q") String cityName);

        @GET("data/2.5/forecast" + PARAMS)
        Call<Example> getForecastByCityName(@Query("q") String cityName);
    }

    private final WeatherApi mWeatherApi;

    public WeatherRepository() {
        // Callbacks run on the main thread, as Retrofit does on a device.
        final Handler handler = new Handler(Looper.getMainLooper());
        mWeatherApi = new Retrofit.Builder()
                .baseUrl(System.getProperty("weather.base_url", Constants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build()
                .create(WeatherApi.class);
    }

    public Call<WeatherByCityName> getWeatherByLoc(double latitude, double longitude) {
        return mWeatherApi.getWeatherByLoc(latitude, longitude);
    }

    public Call<Example> getForecastByLoc(double latitude, double longitude) {
        return mWeatherApi.getForecastByLoc(latitude, longitude);
    }

    public Call<WeatherByCityName> getWeatherByCityName(String cityName) {
        return mWeatherApi.getWeatherByCityName(cityName);
    }

    public Call<Example> getForecastByCityName(String cityName) {
        return mWeatherApi.getForecastByCityName(cityName);
    }
}
