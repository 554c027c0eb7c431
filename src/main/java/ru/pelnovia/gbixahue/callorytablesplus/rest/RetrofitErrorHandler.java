/*
 * Converts each failed Retrofit request into a RESTException. The message depends on the failure
 * kind and comes from string resources for network, conversion and uncategorized failures.
 */
package ru.pelnovia.gbixahue.callorytablesplus.rest;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.StringUtils;

public class RetrofitErrorHandler extends RuntimeException implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        switch (cause.getKind()) {
            case NETWORK:
                return new RESTException(R.string.e_internet_check);
            case CONVERSION:
                return new RESTException(R.string.e_internet_body);
            case HTTP:
                // Example: an HTTP 404 yields its reason phrase, while 401 or lower falls through
                // to the uncategorized branch.
                if (cause.getResponse() != null && cause.getResponse().getStatus() > 401) {
                    return new RESTException(cause.getResponse().getReason());
                }
                // other HTTP errors are handled as uncategorized
            case UNEXPECTED: //: Uncategorized error
                String errorMsg = cause.getMessage();
                return new RESTException(errorMsg, StringUtils.fetchSourceString(R.string.e_internet_unknown));
        }
        return cause.getResponse() == null
                ? new RESTException(cause.getMessage()) :
                new RESTException(cause.getResponse().getStatus(), cause.getMessage());
    }
}
