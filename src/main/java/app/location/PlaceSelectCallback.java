package app.location;

/**
 * Told which place the user picked from the autocomplete list.
 */
public interface PlaceSelectCallback {
    void selectPlace(String placeId);
}
