/*
 * Builds the navigation action from the address list to the edit screen, carrying one Address.
 * Companion.toEditAddressAction wraps the address in ActionAddressFragmentToEditAddressFragment.
 * That action's getActionId names the nav graph action, and its getArguments packs the address
 * into a Bundle under the key "address". equals and hashCode depend only on the address, so two
 * actions for equal addresses compare equal.
 */
package app.account.address.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.account.address.Address;

import androidx.navigation.NavDirections;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AddressFragmentDirections {

    public static final Companion INSTANCE = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final NavDirections toEditAddressAction(Address address) {
            return new AddressFragmentDirections.ActionAddressFragmentToEditAddressFragment(address);
        }


    }


    public static final class ActionAddressFragmentToEditAddressFragment implements NavDirections {
        public final Address address;

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // The branch is chosen from the Address class, not the instance, so every call takes
            // the same branch. Parcelable wins if the class is both Parcelable and Serializable.
            if (Parcelable.class.isAssignableFrom(Address.class)) {
                result.putParcelable("address", (Parcelable)address);

            } else {
                // A class that is neither Parcelable nor Serializable fails with
                // UnsupportedOperationException each time the arguments are built.
                if (!Serializable.class.isAssignableFrom(Address.class)) {
                    throw new UnsupportedOperationException(Address.class.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.");
                }

                // The cast through Object lets the compiler accept the conversion, and the check
                // above guarantees it succeeds.
                result.putSerializable("address", (Serializable) (Object) address);

            }

            return result;
        }

        @Override
        public int getActionId() {
            return R.id.action_addressFragment_to_editAddressFragment;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder("ActionAddressFragmentToEditAddressFragment(address=");
            return builder.append(address).append(")").toString();
        }

        public int hashCode() {
            Address address = this.address;
            // A null address hashes to 0, which matches equals, since Intrinsics.areEqual treats
            // two nulls as equal.
            return address != null ? address.hashCode() : 0;
        }

        public boolean equals(Object other) {
            // The same instance is equal at once; otherwise only another action of this type with
            // an equal address is.
            if (this != other) {
                if (other instanceof AddressFragmentDirections.ActionAddressFragmentToEditAddressFragment) {
                    AddressFragmentDirections.ActionAddressFragmentToEditAddressFragment that = (AddressFragmentDirections.ActionAddressFragmentToEditAddressFragment)other;
                    if (Intrinsics.areEqual(address, that.address)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public ActionAddressFragmentToEditAddressFragment(Address address) {
            this.address = address;
        }
    }


}
