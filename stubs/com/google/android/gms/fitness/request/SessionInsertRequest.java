// Stand-in for Google Fit's SessionInsertRequest (not the real library).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

/** A session and the data sets to insert with it. */
public final class SessionInsertRequest {

    private final Session session;
    private final List<DataSet> dataSets;

    SessionInsertRequest(Builder builder) {
        this.session = builder.session;
        this.dataSets = new ArrayList<>(builder.dataSets);
    }

    /** Builds a {@link SessionInsertRequest}; the session is required. */
    public static final class Builder {

        private Session session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public Builder addDataSet(DataSet dataSet) {
            if (dataSet == null) {
                throw new IllegalArgumentException("Must specify a valid data set.");
            }
            dataSets.add(dataSet);
            return this;
        }

        public SessionInsertRequest build() {
            if (session == null) {
                throw new IllegalStateException("Must specify a valid session.");
            }
            return new SessionInsertRequest(this);
        }
    }
}
