/*
 * Holds a pin lookup answer made of five nullable strings: code, message, name, state and city,
 * all public and settable. toString, hashCode and equals cover the same five fields, so two
 * responses with the same values are equal and hash alike.
 */
package app.account.address.ui;

import kotlin.jvm.internal.Intrinsics;

  public final class PinResponse {


    public String code;


    public String message;


    public String name;


    public String state;

    public final String getCity() {
        return this.city;
    }

    public String city;

    public final String getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getState() {
        return this.state;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("PinResponse(code=");
        return builder.append(code)
                .append(", message=")
                .append(message)
                .append(", name=")
                .append(name)
                .append(", state=")
                .append(state)
                .append(", city=")
                .append(city)
                .append(")")
                .toString();

    }

    public int hashCode() {

        // Each field is folded in with a multiplier of 31, and a null field counts as 0. If only
        // code is "a" (hash 97), the result is 97 × 31^4 = 89581537. Because the fields can
        // change, a response used as a hash key must not be modified afterwards.
        int result = code != null ? code.hashCode() : 0;
        result = result * 31 + (message != null ? message.hashCode() : 0);
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (state != null ? state.hashCode() : 0);
        result = result * 31 + (city != null ? city.hashCode() : 0);

        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PinResponse) {
                PinResponse that = (PinResponse)other;
                // Intrinsics.areEqual is null-safe, so two null fields count as a match.
                if (Intrinsics.areEqual(this.code, that.code) && Intrinsics.areEqual(this.message, that.message) && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.state, that.state) && Intrinsics.areEqual(this.city, that.city)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
