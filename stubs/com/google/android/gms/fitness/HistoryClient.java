// Stand-in for Google Fit's HistoryClient (not the real library).
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;

/** Reads, inserts and deletes Fit data; the service is not reachable here, so every call fails. */
public class HistoryClient {

    HistoryClient() {
    }

    public Task<Void> insertData(DataSet dataSet) {
        return FitUnavailable.task();
    }

    public Task<Void> deleteData(DataDeleteRequest request) {
        return FitUnavailable.task();
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        return FitUnavailable.task();
    }
}
