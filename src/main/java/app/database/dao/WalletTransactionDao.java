package app.database.dao;

/**
 * Empty; SyncTask implements it and declares its WalletTransaction methods itself.
 */
public interface WalletTransactionDao {
}
