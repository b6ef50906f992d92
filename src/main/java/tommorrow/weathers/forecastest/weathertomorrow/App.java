package tommorrow.weathers.forecastest.weathertomorrow;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tommorrow.weathers.forecastest.weathertomorrow.repository.WeatherRepository;

public class App extends Application {

    private static App instance;
    private WeatherRepository weatherRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The system property "weather.base_url" points it at another server than
        // Constants.BASE_URL. Callbacks run on the main thread, as Retrofit does on a device.
        final Handler handler = new Handler(Looper.getMainLooper());
        weatherRepository = new Retrofit.Builder()
                .baseUrl(System.getProperty("weather.base_url", Constants.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build()
                .create(WeatherRepository.class);
    }

    public static App getInstance() {
        return instance;
    }

    public WeatherRepository getWeatherRepository() {
        return weatherRepository;
    }
}
