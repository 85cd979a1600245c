/*
 * Turns the JSON text stored for a trip rating back into a TripRating with Gson, using
 * ConverterTypeToken's type. Null text returns null without parsing.
 */
package app.database.converter;

import app.trip.ui.TripRating;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonConverter {

    public final Gson gson = new Gson();

    public final TripRating fromJson(String ratingJson) {
        if (ratingJson == null) {
            return null;
        } else {
            Type type = new ConverterTypeToken().getType();
            return gson.fromJson(ratingJson, type);
        }
    }

}
