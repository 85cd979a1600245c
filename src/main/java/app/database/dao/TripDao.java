package app.database.dao;

/**
 * Empty; CardPlanDaoImpl implements it and declares its Trip methods itself.
 */
public interface TripDao {

}
