/*
 * Shows every forecast entry it is given as one row, with the time of day, a weather icon and the
 * temperature rounded to whole °C. setWeathersList copies the entries into the adapter's own list
 * and redraws all rows.
 */
package tommorrow.weathers.forecastest.weathertomorrow.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tommorrow.weathers.forecastest.weathertomorrow.R;
import tommorrow.weathers.forecastest.weathertomorrow.models.ForecastItem;
import tommorrow.weathers.forecastest.weathertomorrow.viewHolders.HourlyTempListViewHolder;

public class HourlyForacastTempAdapter extends RecyclerView.Adapter<HourlyTempListViewHolder> {

    private Context mContext;
    private List<ForecastItem> mWeathersList;


    public HourlyForacastTempAdapter(Context context) {
        mContext = context;
        mWeathersList = new ArrayList<>();


    }

    @NonNull
    @Override
    public HourlyTempListViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new HourlyTempListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hourly_temp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HourlyTempListViewHolder holder, int position) {
        ForecastItem forecastItem = mWeathersList.get(position);
        // time part of the date text, with its leading space
        int index = forecastItem.getDtTxt().indexOf(" ");
        // For a time part of 15:00:00, the space index yields " 15:00", six characters. Date text
        // without a space, or with fewer than five characters after it, throws
        // StringIndexOutOfBoundsException.
        holder.mTimeTextView.setText(forecastItem.getDtTxt().substring(index, index + 6));
        String weatherIcon = "ic_" + forecastItem.getWeather().get(0).getIcon();
        // Icon code 10n becomes ic_10n, which is looked up as a drawable by name at runtime.
        holder.mTempImageView.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier(weatherIcon, "drawable", "tommorrow.weathers.forecastest.weathertomorrow")));
        // Example: 18.5 rounds to 19 and -0.6 rounds to -1, giving "19°C" and "-1°C".
        holder.mTempTextView.setText(Math.round(forecastItem.getMain().getTemp()) + "\u00B0" + 'C');
    }

    @Override
    public int getItemCount() {
        // Logs on each call, and RecyclerView calls this often during layout.
        Log.v("OOOOO", "RRRRRRRR = " + mWeathersList.size());
        return mWeathersList.size();


    }

    public void setWeathersList(List<ForecastItem> itemsList) {
        // Clearing and then copying keeps the adapter's list separate from the caller's.
        mWeathersList.clear();
        mWeathersList.addAll(itemsList);
        notifyDataSetChanged();
    }

    private List<ForecastItem> getCurrentList(List<ForecastItem> itemsList) {
        List<ForecastItem> weathersList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            weathersList.add(itemsList.get(i));
        }

        return weathersList;
    }
}
