package app.database.converter;

import app.trip.ui.TripRating;

import a.j.e.j_2;

import java.lang.reflect.Type;

public final class GsonConverter {

    public final j_2 gson = new j_2();

    /**
     * Null input returns null without parsing, so NULL rating columns read back as null.
     */
    public final TripRating fromJson(String ratingObject) {
        if (ratingObject == null) {
            return null;
        } else {
            Type type = new ConverterTypeToken().b;
            return (TripRating) gson.a(ratingObject, type);
        }
    }

}
