package tommorrow.weathers.forecastest.weathertomorrow;

import android.app.Application;

import tommorrow.weathers.forecastest.weathertomorrow.repository.WeatherRepository;

public class App extends Application {

    private static App instance;
    private WeatherRepository weatherRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        weatherRepository = new WeatherRepository();
    }

    public static App getInstance() {
        return instance;
    }

    public WeatherRepository getWeatherRepository() {
        return weatherRepository;
    }
}
