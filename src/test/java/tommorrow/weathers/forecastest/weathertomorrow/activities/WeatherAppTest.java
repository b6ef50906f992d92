/*
 * Tests the splash-to-main flow and the main screen under Robolectric against a MockWebServer. The
 * server's URL goes into the weather.base_url property, which App reads when it builds Retrofit.
 * Answers are built from each request, the requested paths are recorded in requests, and
 * responseCode and drop let a test make answers fail or break off. The answers arrive on OkHttp's
 * thread and are posted to the main looper, so tests wait through idleUntil before checking views.
 */
package tommorrow.weathers.forecastest.weathertomorrow.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import tommorrow.weathers.forecastest.weathertomorrow.Constants;
import tommorrow.weathers.forecastest.weathertomorrow.R;
import tommorrow.weathers.forecastest.weathertomorrow.db.CitiesDbHelper;
import tommorrow.weathers.forecastest.weathertomorrow.db.CityEntity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {

    private static final String[] FINE = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Written on the server's thread and read on the test thread, hence a thread-safe list; setUp
     * clears it before each test.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static MockWebServer server;
    /**
     * Status of every answer; setUp resets it to 200, so a test's 500 applies to that test only.
     */
    private static int responseCode;
    /** The path part ("weather" or "forecast") whose next answer breaks off midway. */
    private static volatile String drop;
    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;
    private ActivityController<SplashActivity> splash;

    /**
     * Answers like the weather API: the city asked for ("Berlin" by position) and three forecast
     * items, two at noon.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // A later call reuses the running server and the property that is already set.
        if (server != null) {
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                // A request by position carries no q, so it is answered as Berlin.
                String city = request.getRequestUrl().queryParameter("q");
                // The second and third items come 10800 s and 86400 s after the first, which
                // matches their dt_txt of the 17th at 12:00, the 17th at 15:00 and the 18th at
                // 12:00 in UTC.
                String body = request.getPath().contains("forecast")
                        ? "{\"list\":[" + item(1797508800L, "17 12", 11.6, 18.4) + "," + item(1797519600L, "17 15", 10, 10)
                        + "," + item(1797595200L, "18 12", 5, 7) + "]}"
                        : "{\"name\":\"" + (city == null ? "Berlin" : city) + "\"," + main(17.5, 0, 0) + "}";
                MockResponse response = new MockResponse().setResponseCode(responseCode).setBody(body);
                // Only the first matching request breaks, because drop is cleared before the
                // response is sent; a test that then sees drop as null knows that request was
                // made.
                if (drop != null && request.getPath().contains(drop)) {
                    drop = null;
                    response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return response;
            }
        });
        server.start();
        System.setProperty("weather.base_url", server.url("/").toString());
    }

    /**
     * The given minimum also serves as the item's current temperature.
     */
    private static String item(long dt, String time, double min, double max) {
        return "{\"dt\":" + dt + ",\"dt_txt\":\"2026-12-" + time + ":00:00\"," + main(min, min, max) + "}";
    }

    private static String main(double temp, double min, double max) {
        // Every reading carries the icon 10n.
        return "\"main\":{\"temp\":" + temp + ",\"temp_min\":" + min + ",\"temp_max\":" + max + "},\"weather\":[{\"icon\":\"10n\"}]";
    }

    /** Runs the main looper at least once and until done, since the answers arrive on OkHttp's thread. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Fails the test after ten seconds; the 10 ms sleep gives OkHttp's thread time to post its
        // callback before the looper is drained.
        long deadline = System.currentTimeMillis() + 10000;
        // A do-while, so idleUntil(() -> true) performs exactly one sleep and one drain.
        do {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean());
    }

    @Before
    public void setUp() {
        responseCode = 200;
        requests.clear();
        // Fixes the default zone so that the asserted 15:00 and Thursday do not depend on the
        // machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(Constants.MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Launches with a saved position and the location permission that saved it. */
    private ActivityController<SplashActivity> launchSplash() {
        shadowOf(app).grantPermissions(FINE);
        // The keys are lat and long; the request built from them ends in &lat=52.52&lon=13.4.
        prefs.edit().putString("lat", "52.52").putString("long", "13.4").apply();
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Starts the MainActivity the splash opens. */
    private void launchMain() throws InterruptedException {
        splash = launchSplash();
        // Waits for the splash to start an activity, whose intent carries the extras that
        // MainActivity renders.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idleUntil(() -> true);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private View row(int listId, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws for such positions.
        return ((RecyclerView) main.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int listId, int position, int id) {
        return ((TextView) row(listId, position).findViewById(id)).getText().toString();
    }

    private int count(int listId) {
        return ((RecyclerView) main.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void savedPositionOpensMainWithWeatherAndForecast() throws Exception {
        launchMain();
        // The first request is the current weather for the saved position.
        assertEquals("/data/2.5/weather?units=metric&appid=" + Constants.API_KEY + "&lat=52.52&lon=13.4", requests.get(0));
        assertEquals("Berlin", text(R.id.city_text_view));
        // The server's 17.5 rounds to 18.
        assertEquals("18\u00B0C", text(R.id.current_temp_text_view));
        assertEquals(3, count(R.id.hourly_recycler_view));
        assertEquals(" 15:00", text(R.id.hourly_recycler_view, 1, R.id.time_text_view));
        // One row a day: the noon items only.
        assertEquals(2, count(R.id.daily_recycler_view));
        // The first item's dt, 1797508800, falls on 2026-12-17 at 12:00 UTC, a Thursday.
        assertEquals("Thursday", text(R.id.daily_recycler_view, 0, R.id.daily_week_day_text_view));
        // The first item's 11.6 and 18.4 rounded.
        assertEquals("12 /18\u00B0C", text(R.id.daily_recycler_view, 0, R.id.daily_temp_text_view));

        // Later fixes only refresh the saved position, until the finished splash is destroyed.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(59.91, 10.75));
        idleUntil(() -> true);
        assertEquals("59.91 10.75", prefs.getString("lat", "") + " " + prefs.getString("long", ""));
        // Still only the weather and forecast requests of the first launch.
        assertEquals(2, requests.size());
        splash.destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void unsuccessfulAnswerLeavesSplashShowing() throws Exception {
        // Set before launch, so the splash's very first request already gets 500.
        responseCode = 500;
        SplashActivity splash = launchSplash().get();
        // Waits for that request, then gives any follow-up 200 ms to arrive before checking that
        // nothing was started.
        idleUntil(() -> requests.size() == 1);
        Thread.sleep(200);
        idleUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void failedWeatherOrForecastIsFetchedAgainOnTheNextFix() throws Exception {
        for (String part : new String[]{"weather", "forecast"}) {
            // Each pass breaks the named answer once, and a new fix is fed on every wait step so
            // the splash can fetch again until MainActivity is started.
            drop = part;
            SplashActivity splash = launchSplash().get();
            idleUntil(() -> {
                splash.onLocationChanged(fix(52.52, 13.4));
                return shadowOf(app).peekNextStartedActivity() != null;
            });
            // Null shows that the broken answer was actually served.
            assertNull(drop);
            // Cleared so that the next pass waits for its own start.
            shadowOf(app).clearNextStartedActivities();
        }
    }

    @Test
    public void firstFixIsSavedAndFetched() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Without a granted permission, the splash first asks for fine location.
        assertArrayEquals(FINE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity; taking it off here
        // lets the later wait see only the splash's own start.
        shadowOf(app).getNextStartedActivity(); // the permission request's own
        shadowOf(app).grantPermissions(FINE);
        splash.onRequestPermissionsResult(SplashActivity.MY_PERMISSIONS_REQUEST_LOCATION, FINE, new int[]{PERMISSION_GRANTED});

        // The first fix after the grant is both saved and used for the request.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(48.85, 2.35));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("48.85", prefs.getString("lat", ""));
        assertTrue(requests.get(0).endsWith("&lat=48.85&lon=2.35"));
    }

    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void deniedPermissionShowsToast() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.onRequestPermissionsResult(SplashActivity.MY_PERMISSIONS_REQUEST_LOCATION, FINE, new int[]{PERMISSION_DENIED});
        assertEquals("Turn on Location!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsOffDialogOpensSettingsOrClosesSplash() {
        // With GPS off, the splash shows a dialog, whose two buttons are checked below.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The positive button opens the system location settings and leaves the splash open; the
        // negative one, tried on a fresh splash, finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(splash.isFinishing());

        splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsToastAndText() {
        // A null active network counts as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("You are not connected to Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.no_connection_textView).getVisibility());
    }

    @Test
    public void searchOffersMatchesAndPickingShowsAndSavesTheCity() throws Exception {
        launchMain();
        AutoCompleteTextView search = main.findViewById(R.id.search_auto_complete_text_view);
        search.requestFocus();
        // The test expects matching to ignore case and to find the text anywhere in a name, so BER
        // also finds Aberdeen.
        search.setText("BER");
        ListAdapter suggestions = search.getAdapter();
        // Filtering does not finish synchronously, so this waits until fewer than ten suggestions
        // remain.
        idleUntil(() -> suggestions.getCount() < 10);
        assertEquals(3, suggestions.getCount());
        assertEquals("Aberdeen", suggestions.getItem(0));
        assertEquals("Bern", suggestions.getItem(2));

        // The host's window has no focus and no layout pass, so the list is opened and laid out here.
        search.showDropDown();
        ListPopupWindow popup = shadowOf(app).getLatestListPopupWindow();
        popup.getListView().measure(0, 0);
        popup.getListView().layout(0, 0, 480, 800);
        // Position 2 is Bern, so the city is fetched with q=Bern and saved.
        popup.performItemClick(2);
        idleUntil(() -> text(R.id.city_text_view).equals("Bern"));
        assertTrue(requests.get(requests.size() - 1).endsWith("&q=Bern"));
        assertEquals(1, count(R.id.cities_recycler_view));

        // A second launch builds a new MainActivity, which reads Bern back from the database.
        launchMain();
        assertEquals("Bern", text(R.id.cities_recycler_view, 0, R.id.city_name_text_view));
    }

    @Test
    public void savedCityIsShownOnTapAndDeletedByItsIcon() throws Exception {
        CitiesDbHelper db = new CitiesDbHelper(app);
        // Saved before launch, so Oslo is the list's only row.
        db.insertCity(new CityEntity("Oslo"));
        launchMain();
        View row = row(R.id.cities_recycler_view, 0);
        row.findViewById(R.id.city_name_text_view).performClick();
        // The server echoes the q value as the name, so Oslo appears once the fetch has finished.
        idleUntil(() -> text(R.id.city_text_view).equals("Oslo"));

        row.findViewById(R.id.city_fav_image_view).performClick();
        // Deletion happens synchronously, so no wait is needed before checking the list and the
        // database.
        assertEquals(0, count(R.id.cities_recycler_view));
        assertTrue(db.getCities().isEmpty());
    }
}
