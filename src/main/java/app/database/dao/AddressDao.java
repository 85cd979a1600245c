package app.database.dao;

/**
 * Empty; WalletTransactionDaoImpl implements it and declares its Address methods itself.
 */
public interface AddressDao {

}
