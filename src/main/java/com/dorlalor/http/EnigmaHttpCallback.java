/*
 * Callback for a request's outcome, with one method that takes a result string and one that takes
 * an error string.
 */
package com.dorlalor.http;

public interface EnigmaHttpCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
