/*
 * Request interceptor given to each Retrofit adapter; it changes nothing.
 */
package ru.pelnovia.gbixahue.callorytablesplus.rest;

import retrofit.RequestInterceptor;

public class RetrofitRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
    }
}
