/*
 * Runnable that lets a listener vet the form parameters, POSTs them to the stored url through
 * HttpRequest.post, and hands either the response or the failure back to the same listener. The
 * listener is the only channel for results, so it must not be null.
 */
package net.jalvovia;

import java.io.IOException;
import java.util.Map;

import jp.co.weltalin.approach.exception.ApproachException;

import app.request.Logger;
import analytics.AnalyticsClient;

public class DeferredRegisterTask implements Runnable {

    protected String url;
    protected Map<String, String> params;
    protected AnalyticsClient.ApiRequestListener callback;

    public DeferredRegisterTask(String url, Map<String, String> params, AnalyticsClient.ApiRequestListener callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {
            // When prepare returns false, nothing is sent; throwing ApproachException routes that
            // refusal into the same onFailure path used for a cancel.
            if(!callback.prepare(params)) {
                throw new ApproachException();
            }

            HttpResponse response = HttpRequest.post(url, params);
            callback.onSuccess(response);
        } catch(ApproachException e) {
            callback.onFailure(e);

            Logger.debug("DeferredRegisterAPIAsyncTask", "Request canceled.");
        } catch(IOException e) {
            Logger.error("DeferredRegisterAPIAsyncTask", "API request failed!");

            callback.onFailure(e);
            Logger.debug("DeferredRegisterAPIAsyncTask", "Request canceled.");
        }
    }
}
