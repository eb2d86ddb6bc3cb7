/*
 * Fetches the device OAID on request and returns it through the caller's extend callback.
 * onApplicationCreate registers the object with LifeSDKs and, under "oaid", with ExtendSDKs;
 * onActivityCreate then stores a context and tracks an init event. A "getOaid" command needs that
 * context, so before any activity is created it fails at once with code 1. Otherwise MdidSdkHelper
 * runs on an io thread with a two-second cap, giving code 0 with the id or code 1 on error or
 * timeout. The remaining lifecycle hooks do nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LifeSDKs;
import com.alritra.gamesdk.event.data.GameEventData;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.util.SDKLog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OaidSDK implements SDKLife, SDKExtend {

    /**
     * The application context of the latest created activity, so no activity is held. Set on the
     * UI lifecycle path and read from the io thread inside the observable, so it is volatile to
     * make the latest value visible there.
     */
    private volatile Context mContext;

    @Override
    public void onActivityCreate(Activity aty) {
        // Overwritten on every activity creation, so a later command always uses the most recent
        // activity's application context.
        mContext = aty.getApplicationContext();
        GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_channel_init_start", getParamsBuilder()
                .append("sdk_channel_init_type", "oaid"));
    }

    private ParamsBuilder getParamsBuilder() {
        return SDKParamsBuilder.newInstance()
                .append("sdk_channel_version", "1.0.23")
                .append("sdk_channel_update_time", "2023-02-27");
    }

    @Override
    public void onApplicationCreate(Application application) {
        LifeSDKs.get().regist(this);
        ExtendSDKs.get().regist("oaid", this);
    }


    @Override
    public void onActivityResult(GameEventData.ActivityResult ar) {
    }

    @Override
    public void command(final LoginEventData.Login login) {
        // Any other command string is ignored, and the caller gets no callback at all.
        if ("getOaid".equals(login.thirdExtendInfo)) {
            // Still null when onActivityCreate has not run yet.
            if (mContext == null) {
                if (login.extend != null) {
                    login.extend.callback(1, "activity is null");
                }
                return;
            }

            Scheduler scheduler;
            // Called on the main thread, results are posted back to it; from any other thread,
            // immediate() runs the subscriber on whichever thread emits: the io thread for a
            // normal result, or the timeout operator's thread on timeout.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                scheduler = AndroidSchedulers.mainThread();
            } else {
                scheduler = Schedulers.immediate();
            }

            SDKLog.d("oaid, create");
            // If the listener has not emitted within the two-second timeout, onError fires with a
            // timeout error and any later emission is discarded.
            Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(final Subscriber<? super String> subscriber) {
                            SDKLog.d("oaid, call");
                            MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
                                @Override
                                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                                    SDKLog.d("oaid,OnSupport");
                                    String oaid = "";
                                    // Unsupported devices still count as success, so the game
                                    // receives code 0 with an empty string and must treat empty as
                                    // no id.
                                    if (isSupport) {
                                        oaid = idSupplier.getOAID();
                                    }
                                    subscriber.onNext(oaid);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    })
                    .timeout(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(scheduler)
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            SDKLog.d("oaid, onError:" + e);
                            e.printStackTrace();
                            if (login.extend != null) {
                                // Timeouts and SDK exceptions both end here as code 1 with an
                                // empty message, unlike the missing-context case, which sends
                                // text.
                                login.extend.callback(1, "");
                            }
                        }

                        @Override
                        public void onNext(String oaid) {
                            SDKLog.d("oaid, onNext");
                            if (login.extend != null) {
                                login.extend.callback(0, oaid);
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume(Activity aty) {

    }

    @Override
    public void onPause(Activity aty) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onAttachBaseContext(Context context, Application application) {
    }
}
