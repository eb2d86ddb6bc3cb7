/*
 * Shares through one of three static SNSWrapper methods, run on the main thread and chosen by
 * which keys the message contains.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

/** 分享到微信：带 picContent 时分享图片，带 iconFilePathToUri 时用该图标分享网页，否则用应用图标分享网页。 */
public class RunShare extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        // Read on the caller's thread with a default of 0; the other fields are read inside the
        // posted lambda.
        int shareType = num(map, "share_type", 0);
        onUiThread(() -> {
            // picContent is checked first, so a message that has both keys shares the picture.
            if (map.containsKey("picContent")) {
                SNSWrapper.weixinShareWithPic(str(map, "picContent"), str(map, "fileName"), str(map, "fileExt"), shareType);
            } else if (map.containsKey("iconFilePathToUri")) {
                SNSWrapper.weixinShareWithIconFile(str(map, "url"), str(map, "title"), str(map, "info"),
                        str(map, "iconFilePathToUri"), shareType);
            } else {
                SNSWrapper.weixinShare(str(map, "url"), str(map, "title"), str(map, "info"), shareType);
            }
        });
    }
}
