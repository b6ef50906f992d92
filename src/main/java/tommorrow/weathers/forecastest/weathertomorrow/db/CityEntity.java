package tommorrow.weathers.forecastest.weathertomorrow.db;

/**
 * A saved city, a row of CitiesDbHelper's table.
 */
public class CityEntity {

    private String name;

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
