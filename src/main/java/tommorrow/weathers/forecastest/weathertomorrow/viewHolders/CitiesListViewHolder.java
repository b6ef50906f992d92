/*
 * Holds the name text and the icon of one saved-city row, found once when the row view is built so
 * that binding needs no further lookup; in the test, tapping the name shows that city and tapping
 * the icon deletes it.
 */
package tommorrow.weathers.forecastest.weathertomorrow.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tommorrow.weathers.forecastest.weathertomorrow.R;

public class CitiesListViewHolder extends RecyclerView.ViewHolder {

    public TextView mCityNameTextView;
    public ImageView mCityFavImageView;

    public CitiesListViewHolder(View itemView) {
        super(itemView);
        mCityNameTextView = itemView.findViewById(R.id.city_name_text_view);
        mCityFavImageView = itemView.findViewById(R.id.city_fav_image_view);
    }
}
