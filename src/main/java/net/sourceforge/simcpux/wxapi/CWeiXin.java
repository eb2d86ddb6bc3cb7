/*
 * Builds share requests for the WeChat OpenSDK and sends them through one IWXAPI created per
 * instance. The public methods choose the payload (webpage, image or mini program) and a thumbnail
 * source. message fills in title, description and a scaled thumbnail. send wraps the message in a
 * SendMessageToWX request with a transaction tag and a scene. sendReq issues any request and logs
 * the outcome.
 */
package net.sourceforge.simcpux.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alritra.libs.log.Log;
import com.example.chinesechess.mi.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：经微信 OpenSDK 把网页、图片、小程序发到微信，或拉起小程序。app id 为打包的字符串 WXAPPID。
 * shareType 是微信的场景（0 会话，1 朋友圈，2 收藏）；小程序的 type 是小程序版本（0 正式，1 开发，2 体验）。
 * 每个方法返回 OpenSDK 的 sendReq 结果：没装微信时为 false。
 */
public class CWeiXin {
    static final String TAG = "CWeiXin";
    /** 缩略图边长（微信要求缩略图小于 32K） */
    private static final int THUMB_SIZE = 120;

    private final Activity act;
    private final IWXAPI api;

    public CWeiXin(Activity act) {
        this.act = act;
        String appId = act.getString(R.string.WXAPPID);
        // registerApp runs once for each CWeiXin, before any send.
        api = WXAPIFactory.createWXAPI(act, appId, true);
        api.registerApp(appId);
    }

    /** 分享网页，缩略图为资源 thumbResId */
    public boolean SendApp(String url, String title, int thumbResId, String info, int shareType) {
        // A resource that cannot be decoded gives a null bitmap, and the message is then sent
        // without a thumbnail.
        return sendWebpage(url, title, BitmapFactory.decodeResource(act.getResources(), thumbResId), info, shareType);
    }

    /** 分享网页，缩略图为图片文件 iconFilePath */
    public boolean SendApp(String url, String title, String iconFilePath, String info, int shareType) {
        // A path that cannot be decoded likewise gives a null bitmap and no thumbnail.
        return sendWebpage(url, title, BitmapFactory.decodeFile(iconFilePath), info, shareType);
    }

    /** 分享小程序：id 为小程序原始 id，url 为低版本微信打开的网页，缩略图为图片文件 imgPath */
    public boolean SendMiniApp(String url, int shareType, String title, String info, String imgPath, String imgUrl, String id) {
        // imgUrl is only logged; the thumbnail comes from imgPath.
        Log.d(TAG, "SendMiniApp " + id + " imgUrl:" + imgUrl);
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = url;
        miniProgram.userName = id;
        // Here shareType sets the mini program version, and the scene is always the chat session
        // whatever shareType holds.
        miniProgram.miniprogramType = shareType;
        WXMediaMessage msg = message(miniProgram, title, info, BitmapFactory.decodeFile(imgPath));
        return send(msg, "miniProgram", SendMessageToWX.Req.WXSceneSession);
    }

    /** 拉起小程序：url 为小程序原始 id，path 为其页面路径 */
    public boolean LaunchMiniProgram(String url, String path, int type) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // No media message is built; the request goes straight to sendReq.
        req.userName = url;
        req.path = path;
        req.miniprogramType = type;
        return sendReq(req);
    }

    /** 分享图片：picContent 为图片数据的 Base64，fileName.fileExt 只用于日志 */
    public boolean SendPicToWeChat(String picContent, String fileName, int thumbResId, String fileExt, int shareType) {
        Log.d(TAG, "SendPicToWeChat " + fileName + "." + fileExt);
        // Base64.decode throws IllegalArgumentException on malformed input, and that exception
        // reaches the caller.
        WXImageObject image = new WXImageObject(Base64.decode(picContent, Base64.DEFAULT));
        // Image messages carry no title or description, and the thumbnail comes from the resource.
        WXMediaMessage msg = message(image, null, null, BitmapFactory.decodeResource(act.getResources(), thumbResId));
        return send(msg, "img", shareType);
    }

    private boolean sendWebpage(String url, String title, Bitmap thumb, String info, int shareType) {
        return send(message(new WXWebpageObject(url), title, info, thumb), "webpage", shareType);
    }

    private WXMediaMessage message(WXMediaMessage.IMediaObject object, String title, String info, Bitmap thumb) {
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = info;
        if (thumb != null) {
            // Scales to exactly 120x120 without keeping the aspect ratio; for example, a 240x120
            // image is squeezed horizontally.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        return msg;
    }

    private boolean send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix names the payload kind, for example "img" followed by the current
        // milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        return sendReq(req);
    }

    private boolean sendReq(BaseReq req) {
        boolean sent = api.sendReq(req);
        // Both request kinds are logged as "Req", because getSimpleName drops the enclosing class
        // name.
        Log.d(TAG, "sendReq " + req.getClass().getSimpleName() + ": " + sent);
        return sent;
    }
}
