/*
 * Displays the current weather and forecast passed in the launch intent, along with a city search
 * box and a list of saved cities. onCreate wires the views, the three lists and the listeners,
 * then renders the intent's two extras through showWeather. Picking a city in the search, or
 * tapping a saved one, goes through getInfosByCityName, which fetches both answers again and
 * renders them through the same showWeather. Network callbacks arrive on the main thread because
 * App posts them through a main-looper Handler, so they can touch views directly.
 */
package tommorrow.weathers.forecastest.weathertomorrow.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tommorrow.weathers.forecastest.weathertomorrow.App;
import tommorrow.weathers.forecastest.weathertomorrow.R;
import tommorrow.weathers.forecastest.weathertomorrow.adapters.AutoCompleteCustomAdapter;
import tommorrow.weathers.forecastest.weathertomorrow.adapters.CitiesListAdapter;
import tommorrow.weathers.forecastest.weathertomorrow.adapters.DailyForacastTempAdapter;
import tommorrow.weathers.forecastest.weathertomorrow.adapters.HourlyForacastTempAdapter;
import tommorrow.weathers.forecastest.weathertomorrow.db.CitiesDbHelper;
import tommorrow.weathers.forecastest.weathertomorrow.db.CityEntity;
import tommorrow.weathers.forecastest.weathertomorrow.models.Example;
import tommorrow.weathers.forecastest.weathertomorrow.models.WeatherByCityName;

/**
 * Shows the weather and forecast that SplashActivity fetched, a city search and the saved cities.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Looked up once in onCreate and filled again by every showWeather call, so onCreate must run
     * first.
     */
    private TextView mCityTextView;
    private TextView mTempTextView;
    private ImageView mWeatherImageView;
    private HourlyForacastTempAdapter mHourlyAdapter;
    private DailyForacastTempAdapter mDailyAdapter;
    private CitiesListAdapter mCitiesListAdapter;
    private CitiesDbHelper mCitiesDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mCityTextView = findViewById(R.id.city_text_view);
        mTempTextView = findViewById(R.id.current_temp_text_view);
        mWeatherImageView = findViewById(R.id.weather_image_view);

        // The hourly and daily adapters are both handed the same item list in showWeather.
        mHourlyAdapter = new HourlyForacastTempAdapter(this);
        ((RecyclerView) findViewById(R.id.hourly_recycler_view)).setAdapter(mHourlyAdapter);
        mDailyAdapter = new DailyForacastTempAdapter(this);
        ((RecyclerView) findViewById(R.id.daily_recycler_view)).setAdapter(mDailyAdapter);

        mCitiesDbHelper = new CitiesDbHelper(this);
        mCitiesListAdapter = new CitiesListAdapter(this);
        // Tapping a saved city only fetches it again by name; the database is left unchanged.
        mCitiesListAdapter.setiOnSelectFavOnClickListener(new CitiesListAdapter.IOnSelectFavOnClickListener() {
            @Override
            public void selectedCity(CityEntity cityEntity) {
                getInfosByCityName(cityEntity.getName());
            }
        });
        // The row is deleted from the database first and then from the adapter, so a removed city
        // does not come back when the list is reloaded on the next launch.
        mCitiesListAdapter.setiOnRemoveFavOnClickListener(new CitiesListAdapter.IOnRemoveFavOnClickListener() {
            @Override
            public void deleteCity(CityEntity cityEntity) {
                mCitiesDbHelper.deleteCity(cityEntity);
                mCitiesListAdapter.removeItemFromList(cityEntity);
            }
        });
        // Read on the main thread, oldest saved city first, since getCities orders by rowid.
        mCitiesListAdapter.setItemsList(mCitiesDbHelper.getCities());
        ((RecyclerView) findViewById(R.id.cities_recycler_view)).setAdapter(mCitiesListAdapter);

        AutoCompleteTextView searchTextView = findViewById(R.id.search_auto_complete_text_view);
        // Arrays.asList gives a fixed-size list, so the names are copied into an ArrayList before
        // the adapter gets them.
        searchTextView.setAdapter(new AutoCompleteCustomAdapter(this, R.layout.city_name_item,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cities)))));
        searchTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The suggestion adapter holds plain names, so the picked item is cast to String.
                CityEntity cityEntity = new CityEntity((String) parent.getItemAtPosition(position));
                getInfosByCityName(cityEntity.getName());
                // insertCity returns false for a name that is already saved, so picking the same
                // city twice fetches it again but adds no second row.
                if (mCitiesDbHelper.insertCity(cityEntity)) {
                    mCitiesListAdapter.addItemToList(cityEntity);
                }
            }
        });

        // Both extras are required: if either is missing, getSerializableExtra gives null and
        // showWeather throws when it dereferences it.
        showWeather((WeatherByCityName) getIntent().getSerializableExtra("parcelable"),
                (Example) getIntent().getSerializableExtra("parcelable_example"));
    }

    private void showWeather(WeatherByCityName weatherByCityName, Example example) {
        mCityTextView.setText(weatherByCityName.getName());
        // Math.round gives the nearest whole degree, rounding halves up, so 17.5 is shown as 18°C.
        mTempTextView.setText(Math.round(weatherByCityName.getMain().getTemp()) + "\u00B0" + 'C');
        // Only the first condition is used, and its icon code becomes a drawable name: 10n gives
        // ic_10n. An empty weather list would make get(0) throw.
        String weatherIcon = "ic_" + weatherByCityName.getWeather().get(0).getIcon();
        mWeatherImageView.setImageResource(getResources().getIdentifier(weatherIcon, "drawable", getPackageName()));
        mHourlyAdapter.setWeathersList(example.getList());
        mDailyAdapter.setWeathersList(example.getList());
    }

    /**
     * Like SplashActivity's fetch, by name: shows the results only when both calls succeed.
     */
    private void getInfosByCityName(final String cityName) {
        // The forecast call starts only after the current-weather answer has succeeded, so the two
        // run one after the other. cityName and weatherResponse are final so the inner callback
        // can read them.
        App.getInstance().getWeatherRepository().getWeatherByCityName(cityName).enqueue(new Callback<WeatherByCityName>() {
            @Override
            public void onResponse(Call<WeatherByCityName> call, final Response<WeatherByCityName> weatherResponse) {
                // An unsuccessful answer, such as one for an unknown city, leaves the screen as it
                // is.
                if (weatherResponse.isSuccessful()) {
                    App.getInstance().getWeatherRepository().getForecastByCityName(cityName).enqueue(new Callback<Example>() {
                        @Override
                        public void onResponse(Call<Example> call, Response<Example> response) {
                            // The screen changes only here, once both bodies are in hand, so it
                            // never pairs a new name with an old forecast.
                            if (response.isSuccessful()) {
                                showWeather(weatherResponse.body(), response.body());
                            }
                        }

                        // A network failure of either call is ignored, and nothing on screen
                        // changes.
                        @Override
                        public void onFailure(Call<Example> call, Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<WeatherByCityName> call, Throwable t) {

            }
        });
    }
}
