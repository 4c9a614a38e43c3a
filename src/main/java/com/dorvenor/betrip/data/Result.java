/*
 * Gson-mapped envelope of every API answer: a success flag, a message for the user when it failed
 * (ResultHelper shows it as a toast) and the payload, e.g. a Catalog or a ResultList.
 */
package com.dorvenor.betrip.data;

import com.google.gson.annotations.SerializedName;

public class Result<T> {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
