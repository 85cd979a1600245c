package app.database.dao;

/**
 * Empty; AddressDaoImpl implements it and declares its CardPlan methods itself.
 */
public interface CardPlanDao {

}
