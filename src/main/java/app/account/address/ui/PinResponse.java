package app.account.address.ui;

import util.UiHelper;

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
        StringBuilder builder = UiHelper.builderOf("PinResponse(code=");
        return UiHelper.appendAndBuild(builder.append(code)
                .append(", message=")
                .append(message)
                .append(", name=")
                .append(name)
                .append(", state=")
                .append(state)
                .append(", city="),
                city,
                ")");

    }

    public int hashCode() {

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
                if (l.h.b.e_2.a((Object)this.code, (Object)that.code) && l.h.b.e_2.a((Object)this.message, (Object)that.message) && l.h.b.e_2.a((Object)this.name, (Object)that.name) && l.h.b.e_2.a((Object)this.state, (Object)that.state) && l.h.b.e_2.a((Object)this.city, (Object)that.city)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
