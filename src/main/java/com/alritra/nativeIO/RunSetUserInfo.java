/*
 * Passes seven fields in a fixed order to SNSWrapper.setUserInfo; each absent one becomes null,
 * and a numeric phonenumber 12345 becomes "12345".
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

public class RunSetUserInfo extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        SNSWrapper.getInstance().setUserInfo(str(map, "name"), str(map, "truename"), str(map, "address"),
                str(map, "idCardNo"), str(map, "phonenumber"), str(map, "Sex"), str(map, "sdk"));
    }
}
