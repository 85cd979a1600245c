/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), which no registry here
 * serves: an area that autocomplete results must lie in.
 */
package com.google.android.libraries.places.api.model;

public interface LocationRestriction {
}
