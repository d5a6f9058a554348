/*
 * Parses a JSON string into an object of the given class on a background thread and reports the
 * outcome to a listener on the main thread. doInBackground stores the raw JSON and any error
 * description in fields, and onPostExecute reads them to decide between onSuccess and onFailure.
 */
package com.pelrorio.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.pelrorio.model.BaseResponse;

public class JsonRequestTask<T> extends AsyncTask<String, Integer, T> {
    public interface ResultListener<T> {
        void onSuccess(T t);

        void onFailure(String rawJsonString, String errorDescription);
    }

    private Class<T> classType;
    /**
     * Written in doInBackground and read in onPostExecute; stays null when execute is called with
     * no arguments.
     */
    private String json;
    private ResultListener<T> listener;
    /**
     * Stays null unless the fallback parse as BaseResponse succeeds.
     */
    private String errorDescription;

    public JsonRequestTask(Class<T> classType, ResultListener<T> listener) {
        super();
        this.classType = classType;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected T doInBackground(String... params) {
        if (params.length > 0) {
            Gson gson = new Gson();
            json = params[0];
            try {
                // Only the first argument is parsed; any further arguments are ignored.
                return gson.fromJson(json, classType);
            } catch (Exception e) {
                try {
                    // When the body does not fit the target class, the task reads it as a
                    // BaseResponse so that the status description can be passed to onFailure.
                    BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
                    errorDescription = baseResponse.getStatus().getDescription();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(T result) {
        // A null result covers three cases: no argument was given, both parses failed, or Gson
        // returned null for the input.
        if (result == null) {
            listener.onFailure(json, errorDescription);
        } else {
            listener.onSuccess(result);
        }
    }
}
