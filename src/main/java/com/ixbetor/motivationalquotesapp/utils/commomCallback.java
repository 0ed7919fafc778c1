/*
 * Callback that receives a string result on success; it declares no failure method.
 */
package com.ixbetor.motivationalquotesapp.utils;

public interface commomCallback {
    void onSuccess(String data);
}
