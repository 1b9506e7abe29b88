package com.valmerix.datamodels;

/**
 * The body of a refused call.
 */
public class ErrorResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
