/*
 * Shows one row per day from a forecast list. setWeathersList keeps only entries whose date text
 * contains 12:00:00, and each bound row shows the rounded minimum and maximum temperature in °C,
 * the weekday name and a weather icon. The icon is looked up at runtime as a drawable named after
 * the entry's first weather icon code.
 */
package tommorrow.weathers.forecastest.weathertomorrow.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tommorrow.weathers.forecastest.weathertomorrow.R;
import tommorrow.weathers.forecastest.weathertomorrow.models.ForecastItem;
import tommorrow.weathers.forecastest.weathertomorrow.viewHolders.DailyTempListViewHolder;

public class DailyForacastTempAdapter extends RecyclerView.Adapter<DailyTempListViewHolder> {
    private Context mContext;
    private List<ForecastItem> mWeathersList;


    public DailyForacastTempAdapter(Context context) {
        mContext = context;
        mWeathersList = new ArrayList<>();


    }

    @NonNull
    @Override
    public DailyTempListViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new DailyTempListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_daily_temp, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DailyTempListViewHolder holder, int position) {

        ForecastItem forecastItem = mWeathersList.get(position);
        // Example: a min of 14.6 and a max of 21.4 render as "15 /21°C"; the degree sign and C
        // follow the maximum only.
        holder.mDailyTempTextView.setText(Math.round(forecastItem.getMain().getTempMin()) + " /" + Math.round(forecastItem.getMain().getTempMax()) + "\u00B0" + 'C');

        // dt holds seconds since the epoch. Multiplying by the long 1000L gives milliseconds
        // without int overflow, e.g. 1,600,000,000 s becomes 1.6e12 ms.
        Date date = new Date(forecastItem.getDt() * 1000L);
        // Uses the device's default locale and time zone, so both the weekday name and the day
        // boundary follow the device.
        SimpleDateFormat format = new SimpleDateFormat("EEEE"); // full name of the day of the week
        String dayOfTheWeek = format.format(date);
        holder.mDailyWeekDayTextView.setText(dayOfTheWeek);
        // Icon code 10d becomes ic_10d. If no drawable has that name, getIdentifier returns 0 and
        // getDrawable fails.
        String weatherIcon = "ic_" + forecastItem.getWeather().get(0).getIcon();
        holder.mDailyTempImageView.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier(weatherIcon, "drawable", "tommorrow.weathers.forecastest.weathertomorrow")));

    }

    @Override
    public int getItemCount() {
        return mWeathersList.size();
    }


    public void setWeathersList(List<ForecastItem> itemsList) {
        // Replaces the list reference with a new filtered list; a day whose entries include no
        // noon time gets no row.
        mWeathersList = getCurrentList(itemsList);
        notifyDataSetChanged();
    }

    // keeps one forecast per day, the one at noon
    private List<ForecastItem> getCurrentList(List<ForecastItem> itemsList) {
        List<ForecastItem> weathersList = new ArrayList<>();
        for (ForecastItem forecastItem : itemsList) {
            if (forecastItem.getDtTxt().contains("12:00:00")) {
                weathersList.add(forecastItem);
            }
        }

        return weathersList;
    }


}
