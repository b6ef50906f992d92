/*
 * Shows a full-screen splash while it finds a position, fetches the current weather and then the
 * forecast for it, and opens MainActivity with both results as Intent extras. A position comes
 * either from coordinates saved in preferences at startup or from the first fix delivered through
 * onLocationChanged, and each fix is also written back to preferences. getInfos runs the weather
 * request; on success getForecastByLoc runs the forecast request, which starts MainActivity and
 * finishes this screen. The isCurrentLocation flag is shared by the location callback and the
 * network callbacks and decides whether a fix starts a fetch.
 */
package tommorrow.weathers.forecastest.weathertomorrow.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tommorrow.weathers.forecastest.weathertomorrow.App;
import tommorrow.weathers.forecastest.weathertomorrow.Constants;
import tommorrow.weathers.forecastest.weathertomorrow.R;
import tommorrow.weathers.forecastest.weathertomorrow.models.Example;
import tommorrow.weathers.forecastest.weathertomorrow.models.WeatherByCityName;

public class SplashActivity extends AppCompatActivity implements LocationListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private LocationManager locationManager;
    /**
     * Used for a third registration at a 400 ms interval, on top of the GPS and network
     * registrations at 1000 ms.
     */
    private String provider = LocationManager.GPS_PROVIDER;
    public SharedPreferences prefs;
    private ProgressBar mProgressBar;
    private TextView mNoConnectionTextView;

    /**
     * Makes only the first position, or the first after a failed fetch, start a fetch; later fixes
     * only update the saved preferences.
     */
    private boolean isCurrentLocation = false;
    /**
     * Set only by getInfoFromSharedPref and read once in onCreate.
     */
    private boolean isSharedPref = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework refuses window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mNoConnectionTextView = findViewById(R.id.no_connection_textView);
        mProgressBar = findViewById(R.id.splash_progress_bar);
        // Stays visible until this activity finishes, since nothing here hides it, so a failed
        // fetch leaves the spinner running.
        mProgressBar.setVisibility(View.VISIBLE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Runs before the location registration so that both flags are set before any location
        // callback can arrive.
        getInfoFromSharedPref();
        // With a saved position, the fetch uses the stored coordinates, location updates only
        // refresh them and no GPS dialog appears.
        checkLocationRequeestLocation();
        if (!isSharedPref) {
            statusCheck();
        }

        // Only shows or hides the offline text; it does not stop the saved-coordinate fetch
        // already started above.
        checkConnection();
    }

    @Override
    protected void onDestroy() {
        // Unregisters this listener from every provider registered in
        // checkLocationRequeestLocation, so no fix reaches a destroyed activity or starts a fetch
        // after it.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    private void getInfoFromSharedPref() {
        prefs = getSharedPreferences(Constants.MY_PREFS_NAME, MODE_PRIVATE);
        // Both keys must hold non-empty text. They are written only by onLocationChanged as a
        // double's text, e.g. 48.85 is stored as "48.85" and parsed back to 48.85 here.
        if (prefs.getString("lat", "") != null && !prefs.getString("lat", "").equals("")
                && prefs.getString("long", "") != null && !prefs.getString("long", "").equals("")) {
            String latString = prefs.getString("lat", "");
            String longString = prefs.getString("long", "");
            getInfos(Double.parseDouble(latString), Double.parseDouble(longString));
            isCurrentLocation = true;
            isSharedPref = true;
        }

    }

    /**
     * Only the GPS provider is checked, so with GPS off the dialog appears even if the network
     * provider could supply a position.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showDialog();
        }
    }

    /**
     * The positive button opens the system location settings and leaves this screen running with
     * its location registrations active; the negative button closes the splash. Touching outside
     * does not dismiss the dialog.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        Button positiveButton = dialog.findViewById(R.id.btn_pos);
        Button negativeButton = dialog.findViewById(R.id.btn_neg);
        TextView descriptionTxt = dialog.findViewById(R.id.txt_description);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void checkLocationRequeestLocation() {
        // On API 23 and above, permission is requested only when neither fine nor coarse location
        // is granted. Otherwise, and always below API 23, updates are registered at once with a 1
        // m minimum distance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only fine location is requested; the answer arrives in onRequestPermissionsResult,
            // which calls this method again.
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
            locationManager.requestLocationUpdates(provider, 400, 1, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Only the first result is read, matching the single permission requested. On
                // grant, the second call of checkLocationRequeestLocation takes the registration
                // branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationRequeestLocation();
                    Log.v("KKKKK", "OOOOOOOO");
                } else {
                    // On denial no updates are registered, so a fetch happens only if saved
                    // coordinates were found at startup.
                    Toast.makeText(SplashActivity.this, "Turn on Location!", Toast.LENGTH_LONG).show();
                    Log.v("KKKKK", "OOOOOOOO = else");
                }
            }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix overwrites the saved coordinates, even after a fetch has started, so the next
        // launch uses the newest position.
        SharedPreferences.Editor editor = getSharedPreferences(Constants.MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("lat", location.getLatitude() + "");
        editor.putString("long", location.getLongitude() + "");
        // apply writes to disk asynchronously, while the in-memory preferences already hold the
        // new values.
        editor.apply();
        Log.v("inSplash", "get location");
        if (!isCurrentLocation) {
            getInfos(location.getLatitude(), location.getLongitude());
            isCurrentLocation = true;
            Log.v("true", "TRUEEEEE = ");
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    /**
     * Two chained requests. MainActivity starts only when both succeed. An unsuccessful response
     * leaves this screen showing; after a failure the next position fix fetches again.
     */
    private void getInfos(final double latitude, final double longitude) {
        // Updates the offline text but does not stop the request; when offline the request fails
        // and onFailure clears the flag.
        checkConnection();
        // One Intent collects both results across the two callbacks: current weather under
        // "parcelable" and the forecast under "parcelable_example".
        final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        App.getInstance().getWeatherRepository().getWeatherByLoc(latitude, longitude).enqueue(new Callback<WeatherByCityName>() {
            @Override
            public void onResponse(Call<WeatherByCityName> call, Response<WeatherByCityName> response) {
                // On an unsuccessful status isCurrentLocation stays true, so later fixes do not
                // fetch again.
                if (response.isSuccessful()) {
                    intent.putExtra("parcelable", response.body());
                    Log.v("TTTT0", "EEEEEEEEEEEEE");
                    getForecastByLoc(latitude, longitude, intent);

                }

            }

            @Override
            public void onFailure(Call<WeatherByCityName> call, Throwable t) {
                // Clearing the flag lets the next fix from onLocationChanged retry. With only
                // saved coordinates and no further fix, nothing retries.
                isCurrentLocation = false;
            }
        });

    }

    private void getForecastByLoc(double latitude, double longitude, final Intent intent) {
        // Uses the same coordinates as the weather request, so both extras describe one position.
        App.getInstance().getWeatherRepository().getForecastByLoc(latitude, longitude).enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.isSuccessful()) {
                    intent.putExtra("parcelable_example", response.body());
                    startActivity(intent);
                    // Finishing right after startActivity keeps the splash off the back stack and
                    // triggers onDestroy, which removes the location updates.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                isCurrentLocation = false;
            }
        });
    }

    /**
     * isConnectedOrConnecting counts a network that is still connecting as online. With no active
     * network, getActiveNetworkInfo yields null and the method returns false.
     */
    protected boolean isOnline() { // Method responsavel por verificar se há conexão com a internét
        boolean connect = false;
        /**
         * O getSystemService retorna o gerenciador de conectividade
         * e a classe NetworkInfo é a responsável por representar a conectividade
         */
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        //Verifica se esta conectado
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        //Se houver uma conexão de internet entra no IF
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            connect = true;
        }
        //Retorna o valor de conexão
        return connect;
    }

    /**
     * Called at startup and before each fetch. It only informs the user and returns nothing, so
     * callers continue either way.
     */
    public void checkConnection() {
        //Se não estiver conectado a Internet entra no IF
        if (!isOnline()) {
            Toast.makeText(this, "You are not connected to Internet", Toast.LENGTH_SHORT).show();
            mNoConnectionTextView.setVisibility(View.VISIBLE);
        } else {
            mNoConnectionTextView.setVisibility(View.GONE);

        }
    }
}
