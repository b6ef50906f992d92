/*
 * Builds the splash from the package's launch intent and feeds it a fix through the shadow
 * LocationManager. It then pumps the main looper with WeatherAppTest.idleUntil until the splash
 * starts its next activity. That intent, extras included, builds MainActivity, whose texts and
 * list rows go to standard output.
 */
package tommorrow.weathers.forecastest.weathertomorrow.activities;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tommorrow.weathers.forecastest.weathertomorrow.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: grants location, launches the app, delivers one fix from -Dlat and -Dlon,
 * then prints the main screen that the splash opens, every row of its lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Double.parseDouble throws when -Dlat or -Dlon is missing, because the property is then
        // null.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(WeatherAppTest.fix(
                Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon"))));
        WeatherAppTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // Prints every text in the layout that holds the city name.
        System.out.println(texts((View) main.findViewById(R.id.city_text_view).getParent()));
        for (int id : new int[]{R.id.hourly_recycler_view, R.id.daily_recycler_view, R.id.cities_recycler_view}) {
            RecyclerView list = main.findViewById(id);
            RecyclerView.Adapter adapter = list.getAdapter();
            System.out.println(main.getResources().getResourceEntryName(id) + ":");
            for (int position = 0; position < adapter.getItemCount(); position++) {
                // Each row gets a fresh holder of view type 0 and is bound by hand, so every
                // position is printed, not only the rows the list has laid out.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, position);
                System.out.println("  " + texts(holder.itemView));
            }
        }
    }

    /**
     * Walks the tree depth first, appending each TextView's text followed by a space; other views
     * add only their children's text, so a row showing Thursday and 12 /18°C prints "Thursday 12
     * /18°C ".
     */
    private static String texts(View view) {
        String texts = view instanceof TextView ? ((TextView) view).getText() + " " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
