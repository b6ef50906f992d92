/*
 * Declares four GET calls: current weather and forecast, each by latitude and longitude or by city
 * name. The paths are relative, so they resolve against the base URL that App gives Retrofit.
 */
package tommorrow.weathers.forecastest.weathertomorrow.repository;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import tommorrow.weathers.forecastest.weathertomorrow.Constants;
import tommorrow.weathers.forecastest.weathertomorrow.models.Example;
import tommorrow.weathers.forecastest.weathertomorrow.models.WeatherByCityName;

/**
 * The OpenWeatherMap calls, in metric units; App builds the Retrofit service.
 */
public interface WeatherRepository {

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
