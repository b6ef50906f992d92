/*
 * Lists saved cities by name in a RecyclerView and reports taps to two listeners. A tap on the
 * name goes to the select listener, and a tap on the favourite icon goes to the remove listener.
 * The adapter owns its list, and callers change it through setItemsList, addItemToList and
 * removeItemFromList, each of which redraws every row. Both listeners must be set before rows can
 * be tapped.
 */
package tommorrow.weathers.forecastest.weathertomorrow.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tommorrow.weathers.forecastest.weathertomorrow.R;
import tommorrow.weathers.forecastest.weathertomorrow.db.CityEntity;
import tommorrow.weathers.forecastest.weathertomorrow.viewHolders.CitiesListViewHolder;

public class CitiesListAdapter extends RecyclerView.Adapter<CitiesListViewHolder> {

    private Context mContext;
    /**
     * Never reassigned. setItemsList copies the given items in, so later changes to the caller's
     * list do not show.
     */
    private List<CityEntity> mCitiesList;
    private CitiesListAdapter.IOnRemoveFavOnClickListener iOnRemoveFavOnClickListener;
    private CitiesListAdapter.IOnSelectFavOnClickListener iOnSelectFavOnClickListener;

    public CitiesListAdapter(Context context) {
        mContext = context;
        mCitiesList = new ArrayList<>();

    }

    @NonNull
    @Override
    public CitiesListViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new CitiesListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cities_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CitiesListViewHolder holder, int position) {
        // Captured per bind, so each click reports the entity shown in the row at bind time;
        // rebinding replaces both click listeners.
        final CityEntity cityEntity = mCitiesList.get(position);
        holder.mCityNameTextView.setText(cityEntity.getName());
        holder.mCityNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iOnSelectFavOnClickListener.selectedCity(cityEntity);
            }
        });
        holder.mCityFavImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the listener; the row stays until the caller calls
                // removeItemFromList.
                iOnRemoveFavOnClickListener.deleteCity(cityEntity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCitiesList.size();
    }

    public void addItemToList(CityEntity entity) {
        mCitiesList.add(entity);
        notifyDataSetChanged();
    }

    public void removeItemFromList(CityEntity entity) {
        // Removes the first element equal to the entity by equals, which means identity unless
        // CityEntity defines equals. An absent entity changes nothing but still triggers a redraw.
        mCitiesList.remove(entity);
        notifyDataSetChanged();
    }

    public void setItemsList(List<CityEntity> list) {
        mCitiesList.clear();
        mCitiesList.addAll(list);
        notifyDataSetChanged();
    }

    public void setiOnRemoveFavOnClickListener(IOnRemoveFavOnClickListener iOnRemoveFavOnClickListener) {
        this.iOnRemoveFavOnClickListener = iOnRemoveFavOnClickListener;
    }

    public void setiOnSelectFavOnClickListener(IOnSelectFavOnClickListener iOnSelectFavOnClickListener) {
        this.iOnSelectFavOnClickListener = iOnSelectFavOnClickListener;
    }

    public interface IOnRemoveFavOnClickListener {

        void deleteCity(CityEntity cityEntity);
    }

    public interface IOnSelectFavOnClickListener {

        void selectedCity(CityEntity cityEntity);
    }
}
