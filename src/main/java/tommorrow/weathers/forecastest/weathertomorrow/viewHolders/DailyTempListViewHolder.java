/*
 * Holds the weekday label, icon and temperature text of one daily forecast row, found once when
 * the row view is built; in the test, the first row reads Thursday and 12 /18°C for a noon item of
 * 11.6 to 18.4 degrees.
 */
package tommorrow.weathers.forecastest.weathertomorrow.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tommorrow.weathers.forecastest.weathertomorrow.R;

public class DailyTempListViewHolder extends RecyclerView.ViewHolder {

    public TextView mDailyWeekDayTextView;
    public ImageView mDailyTempImageView;
    public TextView mDailyTempTextView;

    public DailyTempListViewHolder(View itemView) {
        super(itemView);
        mDailyWeekDayTextView = itemView.findViewById(R.id.daily_week_day_text_view);
        mDailyTempImageView = itemView.findViewById(R.id.daily_temp_image_view);
        mDailyTempTextView = itemView.findViewById(R.id.daily_temp_text_view);
    }
}
