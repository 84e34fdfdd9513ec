/*
 * Network callback for a FetchTask: parses the fetched body, matches the task's URL against it,
 * reports to the task's callback and, only after a match, queues a CacheWriteTask to persist the
 * JSON.
 */
package app.request;

import app.client.ResponseFetcher;
import app.deeplink.DeeplinkMatcher;
import app.model.AppTarget;
import app.model.CachedJson;
import net.jalvovia.HttpResponse;

class NetworkResponseHandler implements ResponseFetcher.FetchCallback {
    final FetchTask task;

    NetworkResponseHandler(FetchTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        String json = response.getBodyText();
        CachedJson parsedJson = null;
        try {
            parsedJson = new CachedJson(json);
            AppTarget target = DeeplinkMatcher.matchRule(task.url, task.source, parsedJson);
            // With no matching rule the callback gets an error and the response is not cached.
            if (target == null) {
                task.callback.onError();
                return;
            } else {
                task.callback.onResult(target);
            }
            ResponseCacheLoader.getExecutor(task.loader).submit(new CacheWriteTask(this, parsedJson));
        } catch (Exception e) {
            task.callback.onError();
        }
    }

    @Override
    public void onFailure(Exception e) {
        task.callback.onError();
    }
}
