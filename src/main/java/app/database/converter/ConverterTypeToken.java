package app.database.converter;

import app.trip.ui.TripRating;

/**
 * Binds TripRating as the type argument; GsonConverter parses with its getType().
 */
public final class ConverterTypeToken extends com.google.gson.reflect.TypeToken<TripRating> {

}
