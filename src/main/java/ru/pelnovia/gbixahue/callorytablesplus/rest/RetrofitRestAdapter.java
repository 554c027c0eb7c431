/*
 * Builds Retrofit API proxies for a base URL, wiring in the OkHttp client, interceptor, error
 * handler and basic logging.
 */
package ru.pelnovia.gbixahue.callorytablesplus.rest;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RetrofitRestAdapter {

    public <API> API createAdapter(Class<API> restApi, String url) {
        // BASIC logging records the request method and URL plus the response status and time.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(createOkClient())
                .setRequestInterceptor(new RetrofitRequestInterceptor())
                .setErrorHandler(new RetrofitErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        return restAdapter.create(restApi);
    }

    private OkClient createOkClient() {
        // Each adapter gets its own OkHttpClient. A read may wait 15 seconds and a connection 30
        // seconds before the request fails.
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setReadTimeout(15, TimeUnit.SECONDS);
        httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        return new OkClient(httpClient);
    }
}
