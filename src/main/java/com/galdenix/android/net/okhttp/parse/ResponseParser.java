/*
 * Base for turning a response's text and body into a BasicResponse of the model class, which
 * subclasses keep in modelClass.
 */
package com.galdenix.android.net.okhttp.parse;

import com.galdenix.android.internal.data.model.BasicResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class ResponseParser<T> {
    protected Class<T> modelClass;

    public ResponseParser(Class<T> responseClass) {
        this.modelClass = responseClass;
    }

    public abstract BasicResponse<T> parse(String respContent, ResponseBody body) throws IOException, ParseException;

    /**
     * Extends Throwable rather than Exception, so a catch of Exception does not catch it.
     */
    public static class ParseException extends Throwable {
        public ParseException(Throwable throwable) {
            super("ParseException", throwable);
        }
    }
}
