/*
 * Stores saved city names in one SQLite table whose primary key is the name, so each name is kept
 * at most once. getCities returns the names in insertion order, insertCity reports a duplicate by
 * returning false, and deleteCity removes a name by exact match.
 */
package tommorrow.weathers.forecastest.weathertomorrow.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the saved cities, one row a name.
 */
public class CitiesDbHelper extends SQLiteOpenHelper {

    private static final String TABLE = "cities";

    public CitiesDbHelper(Context context) {
        super(context, "cities.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<CityEntity> getCities() {
        List<CityEntity> cities = new ArrayList<>();
        // Ordered by rowid, so the oldest saved city comes first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            cities.add(new CityEntity(cursor.getString(0)));
        }
        cursor.close();
        return cities;
    }

    /**
     * Returns false when the city was saved already.
     */
    public boolean insertCity(CityEntity city) {
        ContentValues values = new ContentValues();
        values.put("name", city.getName());
        // With CONFLICT_IGNORE, a name already stored changes nothing and the call returns -1,
        // which becomes false here.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public void deleteCity(CityEntity city) {
        // Matches the exact name; a name that is not stored deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{city.getName()});
    }
}
