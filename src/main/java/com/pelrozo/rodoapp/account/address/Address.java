/*
 * Holds an address record that cannot change and can be passed in a Bundle or Intent as a
 * Parcelable. The constructor rejects null for every string field. CREATOR rebuilds an instance by
 * reading the fields in exactly the order writeToParcel writes them: id, name, address, zip,
 * state, city, country, phone, email, type. equals, hashCode and toString all cover all ten
 * fields, so two addresses that differ only in id are not equal.
 */
package com.pelrozo.rodoapp.account.address;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Address implements Parcelable {
    /**
     * Android finds a Parcelable's factory through a public static field named CREATOR; here the
     * field and its class share that name.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    /**
     * All eight are non-null once constructed; empty strings pass the checks.
     */
    public final String address, city, country, email, name, phone, state, type;
    public final int zip;
    /**
     * zip and id are primitives, so they need no null check and accept any int or long value.
     */
    public final long id;

    /**
     * The checks run in the order name, address, state, city, country, phone, email, type, and the
     * first null found throws with that parameter's name. Fields are assigned only inside the type
     * branch, which is reached when every check has passed.
     */
    public Address(long id, String name, String address, int zip, String state, String city, String country, String phone, String email, String type) {
        if (name == null) {
            Intrinsics.checkNotNullParameter(null, "name");
            throw null;
        } else if (address == null) {
            Intrinsics.checkNotNullParameter(null, "address");
            throw null;
        } else if (state == null) {
            Intrinsics.checkNotNullParameter(null, "state");
            throw null;
        } else if (city == null) {
            Intrinsics.checkNotNullParameter(null, "city");
            throw null;
        } else if (country == null) {
            Intrinsics.checkNotNullParameter(null, "country");
            throw null;
        } else if (phone == null) {
            Intrinsics.checkNotNullParameter(null, "phone");
            throw null;
        } else if (email == null) {
            Intrinsics.checkNotNullParameter(null, "email");
            throw null;
        } else if (type != null) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.zip = zip;
            this.state = state;
            this.city = city;
            this.country = country;
            this.phone = phone;
            this.email = email;
            this.type = type;
        } else {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        }
    }

    
    public final long getId() {
        return this.id;
    }

    
    public final String getName() {
        return this.name;
    }


    public final String getAddress() {
        return this.address;
    }

    
    public final int getZip() {
        return this.zip;
    }

    
    public final String getState() {
        return this.state;
    }

    
    public final String getCity() {
        return this.city;
    }

    
    public final String getCountry() {
        return this.country;
    }

    
    public final String getPhone() {
        return this.phone;
    }

    
    public final String getEmail() {
        return this.email;
    }

    
    public final String getType() {
        return this.type;
    }

    /**
     * The write order is the contract with createFromParcel. Adding or reordering a field means
     * changing both the same way; otherwise every later read is shifted onto the wrong field. A
     * null parcel throws.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel != null) {
            parcel.writeLong(this.id);
            parcel.writeString(this.name);
            parcel.writeString(this.address);
            parcel.writeInt(this.zip);
            parcel.writeString(this.state);
            parcel.writeString(this.city);
            parcel.writeString(this.country);
            parcel.writeString(this.phone);
            parcel.writeString(this.email);
            parcel.writeString(this.type);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "parcel");
        throw null;
    }

    /**
     * 0 means the flattened contents contain no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Identical references are equal at once. Any object that is not an Address, null included, is
     * unequal. Otherwise all ten fields must match, with strings compared through the
     * null-tolerant areEqual.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Address) {
                Address address = (Address) other;
                return id == address.id && Intrinsics.areEqual(this.name, address.name) && Intrinsics.areEqual(this.address, address.address) && zip == address.zip && Intrinsics.areEqual(this.state, address.state) && Intrinsics.areEqual(this.city, address.city) && Intrinsics.areEqual(this.country, address.country) && Intrinsics.areEqual(this.phone, address.phone) && Intrinsics.areEqual(this.email, address.email) && Intrinsics.areEqual(this.type, address.type);
            }
            return false;
        }
        return true;
    }

    /**
     * A 31-multiplier fold over the same ten fields as equals, so equal addresses always hash
     * equally. The long id is folded to int as id ^ (id >>> 32); for id = 5 that gives 5, and then
     * 155 after the first multiply. zip is added right after the address term, before that term's
     * own multiply by 31.
     */
    @Override
    public int hashCode() {
        long id = this.id;
        int result = ((int) (id ^ (id >>> 32))) * 31;
        String name = this.name;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        String address = this.address;
        result = (((result + (address != null ? address.hashCode() : 0)) * 31) + zip) * 31;
        String state = this.state;
        result = (result + (state != null ? state.hashCode() : 0)) * 31;
        String city = this.city;
        result = (result + (city != null ? city.hashCode() : 0)) * 31;
        String country = this.country;
        result = (result + (country != null ? country.hashCode() : 0)) * 31;
        String phone = this.phone;
        result = (result + (phone != null ? phone.hashCode() : 0)) * 31;
        String email = this.email;
        result = (result + (email != null ? email.hashCode() : 0)) * 31;
        String type = this.type;
        return result + (type != null ? type.hashCode() : 0);
    }

    /**
     * Lists every field as Address(id=..., name=..., ..., type=...) in the constructor's parameter
     * order.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Address(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", address=");
        sb.append(this.address);
        sb.append(", zip=");
        sb.append(this.zip);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", city=");
        sb.append(this.city);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", phone=");
        sb.append(this.phone);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", type=");
        return sb.append(this.type).append(")").toString();
    }

    /**
     * Holds no state; the marker parameter is ignored and callers pass null.
     */
    public static final class CREATOR implements Parcelable.Creator {
        public CREATOR(DefaultConstructorMarker marker) {
        }

        /**
         * Reads in the write order. Each string is checked before the next read, and the first
         * null string throws a NullPointerException, so no partly built Address is ever returned.
         */
        @Override
        public Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                // The two primitives are read without checks: the long first, and the int right
                // after address, matching writeToParcel.
                long id = parcel.readLong();
                
                String name = parcel.readString();
                if (name != null) {
                    Intrinsics.checkExpressionValueIsNotNull(name, "parcel.readString()!!");
                    
                    String address = parcel.readString();
                    if (address != null) {
                        Intrinsics.checkExpressionValueIsNotNull(address, "parcel.readString()!!");
                        int zip = parcel.readInt();
                        
                        String state = parcel.readString();
                        if (state != null) {
                            Intrinsics.checkExpressionValueIsNotNull(state, "parcel.readString()!!");
                            
                            String city = parcel.readString();
                            if (city != null) {
                                Intrinsics.checkExpressionValueIsNotNull(city, "parcel.readString()!!");
                                
                                String country = parcel.readString();
                                if (country != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(country, "parcel.readString()!!");
                                    
                                    String phone = parcel.readString();
                                    if (phone != null) {
                                        Intrinsics.checkExpressionValueIsNotNull(phone, "parcel.readString()!!");
                                        
                                        String email = parcel.readString();
                                        if (email != null) {
                                            Intrinsics.checkExpressionValueIsNotNull(email, "parcel.readString()!!");
                                            
                                            String type = parcel.readString();
                                            if (type != null) {
                                                Intrinsics.checkExpressionValueIsNotNull(type, "parcel.readString()!!");
                                                return new Address(id, name, address, zip, state, city, country, phone, email, type);
                                            }
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            // A null parcel is rejected with an exception naming the parcel parameter.
            Intrinsics.checkNotNullParameter(null, "parcel");
            throw null;
        }

        @Override
        public Object[] newArray(int size) {
            return new Address[size];
        }
    }
}
