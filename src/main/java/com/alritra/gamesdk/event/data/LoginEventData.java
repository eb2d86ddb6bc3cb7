/*
 * Holds plain data carriers for login events: a Login request, an abstract SDKDirectlyLogin that
 * clones a Login and adds SNS result callbacks, and an SNSLogin result holder. All fields are
 * public and mutable, so any holder of an object can change it.
 */
package com.alritra.gamesdk.event.data;

import android.content.Context;
import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;

import java.util.HashMap;

public class LoginEventData {


    public static class Login {
        public Context context;
        public String sdkName = null;
        public SDKCallBack.Login login;
        public SDKCallBack.Exit exit;
        public SDKCallBack.Extend extend;
        public boolean refresh;
        public String thirdExtendInfo;  //接入方可以传扩展字段

        public HashMap<String,String> extras;

    }

    public static abstract class SDKDirectlyLogin extends LoginEventData.Login {
        private final  Login mOriginalLogin;
        public String mOriginalSdkName;

        public SDKDirectlyLogin(Login login) {
            super();
            mOriginalLogin = login;
            // Saved before any setProxySdkName call, so the name first requested stays readable
            // after this copy's sdkName is replaced.
            mOriginalSdkName = mOriginalLogin.sdkName;
            // copy assigns references, so the clone shares the original's callbacks, context and
            // extras map; an entry changed in extras through either object is seen by both.
            copy(mOriginalLogin);
        }

        private void copy(Login login) {
            this.sdkName = login.sdkName;
            this.login = login.login;
            this.exit = login.exit;
            this.extend = login.extend;
            this.thirdExtendInfo = login.thirdExtendInfo;
            this.context = login.context;
            this.refresh = login.refresh;
            this.extras = login.extras;
        }

        public abstract void onGetSnsIdSuc(String snsID, String snsOthers, Bundle extras,
                       SDKCallBack.Sns snsLoginCallback);
        public abstract void onGetSnsIdFail(int errorCode, String errMsg);

        /**
         * Changes only this copy's sdkName; the original Login and mOriginalSdkName keep the old
         * value.
         */
        public void setProxySdkName(String sdkName){
            this.sdkName = sdkName;
        }

        public Login getOriginalLogin(){
            return mOriginalLogin;
        }
    }

    public static class SNSLogin {
        public String snsID;
        public String snsOthers;

        public SDKCallBack.Login snsLoginCallback;
    }


}
