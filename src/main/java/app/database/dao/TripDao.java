package app.database.dao;

import com.pelrozo.rodoapp.trips.Trip;

import java.util.List;

/**
 * CardPlanDaoImpl implements it for the Trip table.
 */
public interface TripDao {
    List<Trip> getAll();

}
