/*
 * Stand-in for the Places SDK's FindAutocompletePredictionsRequest (see api/Places).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a search from its query, countries and session token; unlike the real request, the
 * session token cannot be read back.
 */
public final class FindAutocompletePredictionsRequest {
    private final List<String> countries;
    private final AutocompleteSessionToken sessionToken;
    private final String query;

    private FindAutocompletePredictionsRequest(Builder b) {
        countries = b.countries;
        sessionToken = b.sessionToken;
        query = b.query;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** ISO country codes the results must lie in. */
    public List<String> getCountries() {
        return countries;
    }

    public String getQuery() {
        return query;
    }

    public static final class Builder {
        private List<String> countries = new ArrayList<>();
        private AutocompleteSessionToken sessionToken;
        private String query;

        public Builder setCountries(List<String> countries) {
            this.countries = new ArrayList<>(countries);
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
