// Stand-in for the com.johnny.http HTTP library (not served): a failed request.
package com.johnny.http.exception;

public class HttpException extends Exception {

    public HttpException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
