package app.database.dao;

import com.pelrozo.rodoapp.account.address.Address;

import java.util.List;

/**
 * WalletTransactionDaoImpl implements it for the Address table.
 */
public interface AddressDao {
    void addAddress(Address address);
    List<Address> getAll();
}
