package com.ralvalin.trimetgo.trimet_go.util.billing;

/**
 * Stand-in for the in-app billing exception.
 */
public class IabException extends Exception {
    public IabException(String message) {
        super(message);
    }
}
