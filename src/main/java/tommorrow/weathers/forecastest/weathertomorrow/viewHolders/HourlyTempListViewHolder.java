/*
 * Holds the time label, icon and temperature text of one hourly forecast row, found once when the
 * row view is built; in the test, the second row's time reads " 15:00", with a leading space.
 */
package tommorrow.weathers.forecastest.weathertomorrow.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tommorrow.weathers.forecastest.weathertomorrow.R;

public class HourlyTempListViewHolder extends RecyclerView.ViewHolder {

    public TextView mTimeTextView;
    public ImageView mTempImageView;
    public TextView mTempTextView;

    public HourlyTempListViewHolder(View itemView) {
        super(itemView);
        mTimeTextView = itemView.findViewById(R.id.time_text_view);
        mTempImageView = itemView.findViewById(R.id.temp_image_view);
        mTempTextView = itemView.findViewById(R.id.temp_text_view);
    }
}
