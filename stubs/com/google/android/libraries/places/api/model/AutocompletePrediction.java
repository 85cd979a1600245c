/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), which no registry here
 * serves: one place suggested for the typed text (its id, name and name with address).
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final String fullText;

    private AutocompletePrediction(Builder builder) {
        placeId = builder.placeId;
        primaryText = builder.primaryText;
        fullText = builder.fullText;
    }

    public static Builder builder(String placeId) {
        return new Builder(placeId);
    }

    public String getPlaceId() {
        return placeId;
    }

    /** matchStyle marks the matched text in the SDK; the texts here carry no marks. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(primaryText);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(fullText);
    }

    public static final class Builder {
        private final String placeId;
        private String primaryText = "";
        private String fullText = "";

        private Builder(String placeId) {
            this.placeId = placeId;
        }

        public Builder setPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public Builder setFullText(String fullText) {
            this.fullText = fullText;
            return this;
        }

        public AutocompletePrediction build() {
            return new AutocompletePrediction(this);
        }
    }
}
