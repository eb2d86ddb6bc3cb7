/*
 * Builds RxJava 1 transformers that turn a stream of Gson JsonObject responses into org.json
 * JSONObject values, with an optional loading dialog and, in one form, a timeout. Each transformer
 * shows the dialog when the stream is subscribed. It dismisses the dialog on the first item, on
 * error or on unsubscribe, and delivers results on the Android main thread. Items that are null or
 * fail to re-parse are dropped instead of reaching the subscriber. Errors are reported by toast,
 * by SDKWrapper's network-error hook or by a one-button dialog, and are still passed on
 * downstream.
 */
package com.alritra.gamesdk.android;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.JsonObject;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;

import java.net.ConnectException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TyTransformer {
    /**
     * Defaults showLoading to true and the context to the one SDKWrapper holds; the next two
     * overloads fill in whichever of the two is missing the same way.
     */
    public static Observable.Transformer<JsonObject, JSONObject> getJsonTransformer() {
        return getJsonTransformer(true, SDKWrapper.getInstance().getContext());
    }

    public static Observable.Transformer<JsonObject, JSONObject> getJsonTransformer(final boolean showLoading) {
        return getJsonTransformer(showLoading, SDKWrapper.getInstance().getContext());
    }

    public static Observable.Transformer<JsonObject, JSONObject> getJsonTransformer(Context context) {
        return getJsonTransformer(true, context);
    }

    /**
     * Builds a new transformer on each call, without a timeout, so it waits as long as the
     * upstream takes to emit.
     */
    public static Observable.Transformer<JsonObject, JSONObject> getJsonTransformer(final boolean showLoading, final Context context) {
        return new Observable.Transformer<JsonObject, JSONObject>() {
            // Belongs to the transformer object, not to one subscription: if the same returned
            // transformer is composed onto several streams, they all write and dismiss this one
            // reference.
            Dialog loading = null;

            @Override
            public Observable<JSONObject> call(Observable<JsonObject> observable) {
                // The source is subscribed on an io thread. doOnSubscribe runs on the main thread
                // because the subscribeOn below it decides where subscription reaches it, so the
                // dialog is created on the UI thread. observeOn then moves map, filter and
                // doOnError to the main thread, where the toasts and dismissals run.
                return observable.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // With showLoading false or a null context, loading stays null and
                                // every later dismissLoading does nothing; a failure creating the
                                // dialog is logged and the request goes on without it.
                                if (showLoading) {
                                    try {
                                        if (context != null) {
                                            loading = DialogFactory.loading(context);
                                        }
                                    } catch (Exception e) {
                                        SDKLog.i(e.getMessage());
                                    }
                                }
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .map(new Func1<JsonObject, JSONObject>() {
                            @Override
                            public JSONObject call(JsonObject json) {
                                // Dismissed on the first item; later items call dismiss again,
                                // which dismissLoading ignores once the dialog is no longer
                                // showing.
                                if (showLoading) {
                                    dismissLoading(loading);
                                }
                                // Converts the Gson tree to org.json through its serialized text.
                                // A null item gets a toast and becomes null, and a re-parse
                                // failure becomes null silently; the filter drops both, so the
                                // subscriber gets no onNext for them and the stream still
                                // completes.
                                try {
                                    if (null == json) {
                                        SDKToast.Toast(ThirdSDKManager.getString("ty_sdk_json_data_exception"));
                                        return null;
                                    }
                                    SDKLog.i("json : " + json.toString());
                                    return new JSONObject(json.toString());
                                } catch (JSONException e) {
                                    return null;
                                }
                            }
                        })
                        .filter(new Func1<JSONObject, Boolean>() {
                            @Override
                            public Boolean call(JSONObject jsonObject) {
                                return jsonObject!=null;
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // doOnError only adds side effects: after it returns, the
                                // Throwable still reaches the subscriber's onError. A
                                // ConnectException gets just a toast; any other error goes to
                                // onError below.
                                dismissLoading(loading);
                                if(throwable instanceof ConnectException){
                                    SDKToast.Toast(ThirdSDKManager.getString("ty_sdk_net_error_0"));
                                    return;
                                }
                                onError(throwable, showLoading, context);
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                // also when the stream ends with no item or is left before one
                                dismissLoading(loading);
                            }
                        })
                        ;
            }

        };
    }

    public static Observable.Transformer<JsonObject, JSONObject> getJsonTransformer(final boolean showLoading,
                                                                         final Context context,
                                                                         final int timeoutInSeconds) {
        return new Observable.Transformer<JsonObject, JSONObject>() {
            Dialog loading = null;

            @Override
            public Observable<JSONObject> call(Observable<JsonObject> observable) {
                return observable
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (showLoading) {
                                    try {
                                        if (context != null) {
                                            loading = DialogFactory.loading(context);
                                        }
                                    } catch (Exception e) {
                                        SDKLog.i(e.getMessage());
                                    }
                                }
                            }
                        })
                        .timeout(timeoutInSeconds, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .map(new Func1<JsonObject, JSONObject>() {
                            @Override
                            public JSONObject call(JsonObject json) {
                                if (showLoading) {
                                    dismissLoading(loading);
                                }
                                try {
                                    if (null == json) {
                                        SDKToast.Toast(ThirdSDKManager.getString("ty_sdk_json_data_exception"));
                                        return null;
                                    }
                                    SDKLog.i("json : " + json.toString());
                                    return new JSONObject(json.toString());
                                } catch (JSONException e) {
                                    return null;
                                }
                            }
                        })
                        .filter(new Func1<JSONObject, Boolean>() {
                            @Override
                            public Boolean call(JSONObject jsonObject) {
                                return jsonObject != null;
                            }
                        })
                        .doOnError(new Action1<Throwable>() {

                            @Override
                            public void call(Throwable throwable) {
                                dismissLoading(loading);
                                // Checked before ConnectException: a timeout is only logged, with
                                // no toast or dialog, though the error still reaches the
                                // subscriber.
                                if(throwable instanceof TimeoutException) {
                                    SDKLog.e("TyTransformer, order timeout");
                                    return;
                                }
                                if(throwable instanceof ConnectException){
                                    SDKToast.Toast(ThirdSDKManager.getString("ty_sdk_net_error_0"));
                                    return;
                                }
                                onError(throwable, showLoading, context);
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                // also when the stream ends with no item or is left before one
                                dismissLoading(loading);
                            }
                        })
                        ;
            }
        };
    }

    /**
     * Accepts null and a dialog already closed, so map, doOnError and doOnUnsubscribe can each
     * call it in any order without tracking whether another already did.
     */
    private static void dismissLoading(Dialog dialog) {
        if(null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Error reporting follows showLoading, and with false it only logs. With true,
     * SDKWrapper.handledNetworkError gets the first chance, and a one-button dialog with the
     * exception's text is shown only when it returns false. The try keeps a failure there from
     * escaping doOnError.
     */
    private static void onError(Throwable e, boolean showLoading, Context context){
        SDKLog.e(e.toString());
        if(showLoading) {
            try {
                if (!SDKWrapper.getInstance().handledNetworkError(e)) {
                    DialogFactory.createOneButtonDialog(context, e.toString(), null);
                }
            } catch (Exception ex) {
                SDKLog.i(ex.toString());
            }
        }
    }
}
