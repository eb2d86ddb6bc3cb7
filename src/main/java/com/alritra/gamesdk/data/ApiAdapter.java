/*
 * Wraps one HTTP call made through ApiHelper.Api as an RxJava Observable of org.json objects, with
 * failover across backup URLs and a bounded retry count. The Builder collects url, params, backup
 * list, retry count and api, and build() or postBuild() copies them into a new adapter through its
 * setters. post() and get() run the request on the io scheduler, then convert and filter the
 * response on the Android main thread, and resubscribe on error. Retries change url, backup and
 * retryTimes, so those changes carry over into later calls on the same adapter.
 */
package com.alritra.gamesdk.data;

import com.google.gson.JsonObject;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiAdapter {

    private HashMap<String, String> map;
    private List<String> backup;
    private String url;
    private int retryTimes;
    private ApiHelper.Api api;

    private ApiAdapter() {

    }

    public void setBackup(List<String> backup) {
        this.backup = backup;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = Util.getRetrofitAcceptableMap(map);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setApi(ApiHelper.Api api) {
        this.api = api;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public Observable<JSONObject> post() {

        // The check runs when post() is called, so a missing api throws at once rather than
        // reaching the subscriber through onError.
        if (null == api) {
            throw new NullPointerException("create GameUtilService failed");
        }
        HashMap<String, String> params = null == map ? new HashMap<>() : map;
        // defer makes each resubscription from retry call api.post again and read the url field
        // afresh, which is how a backup url picked in the retry predicate takes effect. A response
        // that converts to null is dropped by the filter, and the stream then completes with no
        // item.
        return Observable.defer(() -> api.post(url, params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> jsonConvert(response))
                .filter(object -> object != null)
                .retry((integer, throwable) -> {
                    // try the backup urls first, then retry the current one
                    if (backup != null && backup.size() > 0) {
                        // Takes from the end of the caller's list and removes it, so each backup
                        // url is tried once. Example: backup [a, b] with retryTimes 3 gives b,
                        // then a, then three more tries of a, six attempts in all.
                        url = backup.remove(backup.size() - 1);
                        SDKLog.e("retry post backup urls:[" + url + "]");
                        return true;
                    } else if(retryTimes > 0){
                        // The counter is a field, so retries spent here are not restored for a
                        // later post() or get() on this adapter.
                        retryTimes --;
                        return true;
                    } else {
                        return false;
                    }
                });
    }


    public Observable<JSONObject> get() {

        if (null == api) {
            throw new NullPointerException("create GameUtilService failed");
        }
        HashMap<String, String> params = null == map ? new HashMap<>() : map;
        // Same retry order as post().
        return Observable.defer(() -> api.get(url, params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> jsonConvert(response))
                .filter(object -> object != null)
                .retry((integer, throwable) -> {
                    // try the backup urls first, then retry the current one
                    if (backup != null && backup.size() > 0) {
                        url = backup.remove(backup.size() - 1);
                        SDKLog.e("retry get backup urls:[" + url + "]");
                        return true;
                    } else if(retryTimes > 0){
                        retryTimes --;
                        return true;
                    } else {
                        return false;
                    }
                });
    }

    /**
     * Converts Gson's JsonObject to org.json by reparsing its string form. Null input or a parse
     * failure yields null, which the filter in post() and get() then drops.
     */
    private synchronized JSONObject jsonConvert(JsonObject response) {

        try {
            if (null != response) {
                return new JSONObject(response.toString());
            }
        } catch (JSONException e) {
            SDKLog.e(e.toString(), e);
        }

        return null;
    }

    public final static class Builder {
        private HashMap<String, String> map;
        private List<String> backup;
        private String url;
        private ApiHelper.Api api;
        /**
         * This default of 3 applies unless withRetryTimes overrides it, and it only counts retries
         * made after every backup url has been used.
         */
        private int retryTimes = 3;
        private Builder() {
        }

        public static Builder anApiAdapter() {
            return new Builder();
        }

        public Builder withMap(HashMap<String, String> map) {
            this.map = map;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withBackup(List<String> backup) {
            this.backup = backup;
            return this;
        }

        public Builder withApi(ApiHelper.Api api) {
            this.api = api;
            return this;
        }

        public ApiAdapter build() {
            // Runs before setMap, so whatever Http.addCommonParames does to the map is seen by
            // setMap.
            Http.addCommonParames(map);
            ApiAdapter apiAdapter = new ApiAdapter();
            apiAdapter.setMap(map);
            apiAdapter.setUrl(url);
            apiAdapter.setBackup(backup);
            apiAdapter.setRetryTimes(retryTimes);
            apiAdapter.setApi(api);
            return apiAdapter;
        }

        /**
         * Unlike build(), this skips Http.addCommonParames and never sets a map, so requests from
         * this adapter send an empty params map.
         */
        public ApiAdapter postBuild() {
            ApiAdapter apiAdapter = new ApiAdapter();
            apiAdapter.setUrl(url);
            apiAdapter.setBackup(backup);
            apiAdapter.setRetryTimes(retryTimes);
            apiAdapter.setApi(api);
            return apiAdapter;
        }

        public Builder withRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }
    }
}
