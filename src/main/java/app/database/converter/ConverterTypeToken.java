package app.database.converter;

import app.trip.ui.TripRating;

/**
 * Binds TripRating as the type argument; GsonConverter parses with its b field.
 */
public final class ConverterTypeToken extends a.j.e.a0.a_2<TripRating> {

}
