package app.database.dao;

import java.util.List;

import app.wallet.WalletTransaction;

/**
 * SyncTask implements it for the WalletTransaction table.
 */
public interface WalletTransactionDao {
    void insert(List<WalletTransaction> transactions);
    List<WalletTransaction> getAll();
}
