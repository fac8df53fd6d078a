/*
 * Callback pair through which a POST request hands back its result or an error string.
 */
package com.telvero.www.yaantradataapp;

public interface  InstantData<T> {
    void getResponse(T response);
    void getResponseError(T response);
}
