/*
 * Hosts the Cocos2d-x game and connects Android services to it. On the first launch of an app
 * version it deletes older unpacked game files. If both 7z archives are bundled, it extracts them
 * into the files directory on a background thread while a splash with simulated progress is shown;
 * marker files named from versionName and versionCode record each step. Only the instance that
 * finds no activity registered in AppContext registers itself and runs the SDK, log and extraction
 * setup; a later instance leaves its scheme parameters in AppContext and finishes. Photo, crop and
 * camera results come back through onActivityResult and reach the game through FrameworkHelper on
 * the GL thread, and orientation and screen-size changes are sent as "width|height" events.
 */
package com.alritra.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.FileProvider;

import com.calrivik.log.GASDKFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.logapi.IGASDK;
import com.example.chinesechess.mi.R;
import com.hu.andun7z.AndUn7z;
import com.alritra.framework.util.AndroidFileOperation;
import com.alritra.framework.util.BufDir;
import com.alritra.framework.util.PicUriUtil;
import com.alritra.framework.util.ScreenLock;
import com.alritra.framework.util.SystemInfo;
import com.alritra.framework.util.Validator;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.libs.game.SNS.InitSdk;
import com.alritra.libs.game.SNS.SNSWrapper;
import com.alritra.libs.game.tools.AlritraToast;
import com.alritra.libs.log.Log;
import com.alritra.survey.SurveyAPI;
import com.alritra.survey.bean.SurveyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 继承Cocos2dxActivity以使用getGLSurfaceView等接口
public class GameActivity extends Cocos2dxActivity {
    public static String TAG = "GameActivity";
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";

    /**
     * Set to true by the extraction runnable once both archives are unpacked and the marker is
     * written. It is static, so getUncompressExecuted reports it through the class without needing
     * this instance.
     */
    static boolean isUncompressExecuted;
    public static boolean getUncompressExecuted() {
        return isUncompressExecuted;
    }
    //////////////////////////////////////////////////////////////////////
    //picture crop
    //////////////////////////////////////////////////////////////////////
    private static final int IMAGE_REQUEST_CODE = 10010;
    /**
     * onActivityResult dispatches on these request codes; any other code, or a failed result for
     * the pick codes, falls through to SDKAPI.onActivityResult.
     */
    private static final int CUTIMAGE_REQUEST_CODE = 10011;
    private static final int USER_POST_LIFE_PIC = 10012;
    /**
     * Values for mPickImagePurpos that decide whether a finished crop sets the head picture or is
     * resaved to mPickSavePath.
     */
    private final int PICK_PURPOSE_HEADDEFINE = 0; //pick for define head portrait
    private final int PICK_PURPOSE_RESAVE = 1; //pick for resave
    /**
     * Written by userDefineHead and pickAndResavePhoto before the picker starts, and read only
     * when the crop result arrives. Its default of 0 equals PICK_PURPOSE_HEADDEFINE.
     */
    private int mPickImagePurpos;
    ///////////////////////////////////////////////////////////////////////
    //相机
    ///////////////////////////////////////////////////////////////////////
    private final int OPEN_CAMERA_CODE = 1001;
    /**
     * Directory given to openCamera. resaveBitmap saves the captured thumbnail under it, and the
     * raw value is passed back to the game when the camera is cancelled.
     */
    private String mImageFilePath = null;
    ///////////////////////////////////////////////////////////////////////
    //锁定设备屏幕
    ///////////////////////////////////////////////////////////////////////
    ScreenLock screenLock;
    ///////////////////////////////////////////////////////////////////////
    //bi
    ///////////////////////////////////////////////////////////////////////
    //进入游戏
    private final String BI_EVENT_ID_ENTER_GAME = "10001";
    //sdk初始化
    private final String BI_EVENT_ID_SDK_INIT = "10016";
    //游戏设备的OpenGL版本信息【opengl_version】存储到BI系统
    private final String BI_EVENT_ID_GATHER_OPENGL_VERSION = "12001";

    ///////////////////////////////////////////////////////////////////////
    //4.4版本以上兼容，从相册选择照片之后保存到指定路径
    ///////////////////////////////////////////////////////////////////////
    private String mPickSavePath = null;
    /**
     * A random name chosen once per instance, so getTempUri and the Android M and later crop
     * branch of onActivityResult both resolve to the same file in the buffer directory.
     */
    private String mCropPicPath = UUID.randomUUID().toString()+".jpg";

    ///////////////////////////////////////////////////////////////////////
    //更新完毕，后台返回游戏界面时，GL刷新支持保存到以前的路径
    ///////////////////////////////////////////////////////////////////////
    private String picWritablePath = null;

    /**
     * The last "width|height" string sent to the game, rewritten by recordScreenSize and by
     * onFinishViewChanged.
     */
    private String mScreenSizeStr = "";
    /**
     * Starts as landscape; changeViewMode toggles or forces it, and onFinishViewChanged turns it
     * into 1 for landscape and 0 for portrait.
     */
    private boolean mIsLand = true;
    /**
     * 0 for landscape and 1 for portrait, as set by changeViewMode; this is the reverse of the
     * value onFinishViewChanged passes to the game.
     */
    private int viewModeID = 0;

    /**
     * Created once by initGA_BI_ in the first instance, and null in any later one.
     */
    public IGASDK mgalogsdk = null;
    boolean bPause = false;
    /**
     * Set by changeViewMode and cleared on the GL thread by onFinishViewChanged, so
     * FrameworkHelper.onChangeViewMode runs only after a requested switch and not after other
     * configuration changes.
     */
    boolean mGameChangeViewModeFlag = false;
    private int mlastChangeMode = 0;
    ImageView splashView = null;
    /**
     * Created only in the first-instance branch of onCreate, or lazily in onConfigurationChanged.
     * A later instance keeps it null, which is why ParseSchemeUri stores parameters in AppContext
     * instead of posting on it there.
     */
    public Handler mHandler;

    public GameActivity() {
    }

    /**
     * Volatile because the extraction thread writes it and the progress thread polls it in its
     * loop.
     */
    private volatile boolean isUncompressing = false;
    ViewFlipper mMainFlipper ;
    private boolean appInsGameActivityIsNull = false;


    //项目中有要排除统计的渠道号就在这里输入
    public String [] mainChannelName = {"oppo","vivo","huawei","douyin","huaweicar","mi"};

    // 其实最主要的作用是用来确定当前客户端是哪个项目的包
    public String PROJECT_ID = "3";

    /**
     * Start time for forgeUncompressProgress, set when showUncompressUI starts its progress
     * thread.
     */
    private long startUncompressMS = 0;


    /**
     * The order matters: obsolete files are removed before the extraction check, window cutout
     * flags are applied before super.onCreate, and only then does the code branch on whether
     * another GameActivity is already registered.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Log.d(TAG, "GameActivity onCreate");

        // hall.json from the assets supplies the channel default, which gates the survey, and the
        // text from which PROJECT_ID is taken.
        String hallJson = AndroidFileOperation.readFileFromAssetsWithContext(this,"games/hall/hall.json");
        JSONObject hallDoc = null;
        String mainChannelDefault = null;
        try {
            hallDoc =  new JSONObject(hallJson);
            //壳子默认渠道包名  就是没有添加进来统计的
            mainChannelDefault = hallDoc.optString("main_channel_default");

            // 专门处理像骰子情花等老项目包名
            String spiltFileName = hallDoc.optString("special_default");
            // PROJECT_ID is whatever follows the last "ll". For example, "abcll7" splits into
            // ["abc","7"] and gives "7". Text without "ll" is used whole, and a missing key gives
            // "" through optString, so PROJECT_ID becomes "".
            String[] names = spiltFileName.split("ll");
            PROJECT_ID = names[names.length-1];
            Log.d(TAG,"spiltFileName======? " + PROJECT_ID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The cleanup uses its own ".checkme" marker and runs first, so that for a new version the
        // old unpacked files are gone before needUncompress7z checks the separate ".nothing"
        // marker.
        deleteObsoletedFiles();
        boolean needUncompress7z = needUncompress7z();
        Log.d(TAG,"Need uncompress 7z? " +  (needUncompress7z?"true":"false"));

        if (needUncompress7z)
        {
            // Called only when extraction will run, before super.onCreate. The matching
            // finishWaittingUncompress runs from the showUncompressUI callback set in initGA_BI_.
            startWaittingUncompress();
        }

        // 获取上下文
        AppContext appContext = AppContext.getIns();

        // 防止APPContext为空
        if(appContext == null) return ;

        //适配9.0以上挂载刘海屏方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //是否在启动类中，检测过刘海屏手机，如果检测过，并且自由模式，则进行填充，否则不进行
            if( ( appContext.isNotchInScreen() && appContext.isNotchSwitchOpen() )!=true ){

                // Skipped only when AppContext reports both a notch and an open notch switch;
                // otherwise content extends into the short-edge cutout and the status and
                // navigation bars are hidden and made translucent.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(params);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }


        super.onCreate(bundle);
        hideNavigationBar();


        // No activity is registered yet, so this instance becomes the registered one and sets up
        // the handler, helpers and SNS SDK.
        if (appContext.getGameActivity() == null) {
            Log.d(TAG, "Init Game With init OpenGL...");
            appContext.setGameActivity(this);
            mHandler = new Handler();


            // 用给必要参数填充FrameworkHelper类
            FrameworkHelper.init(GameActivity.this);

            SNSWrapper.getInstance().setContext(GameActivity.this);
            InitSdk.initSdk("default",1);
            Log.d(TAG, "FrameworkHelper init");

            // initGA_BI_ runs its one-time setup, extraction included, only while this flag is true.
            appInsGameActivityIsNull  = true;
            // During extraction showUncompressUI adds its own splash, so this splash is added only
            // when nothing needs unpacking.
            if (!needUncompress7z) {
                Log.d(TAG, "Show splashView");
                splashView = new ImageView(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                splashView.setLayoutParams(params);
                splashView.setImageResource(R.drawable.splash_alritra);
                splashView.setScaleType(ImageView.ScaleType.FIT_XY);
                mFrameLayout.addView(splashView);
            }


            // Acquired in onResume and released in onPause. Only the registered instance creates
            // it.
            screenLock = new ScreenLock(this);

            SystemInfo sysinfoIns = SystemInfo.getInstance();
            Log.d(TAG, "onCreate clientId:" + sysinfoIns.clientId);

        } else {
            Log.d(TAG, "Init Game Without init OpenGL...");
            // Another instance is already registered; this one forwards its launch data and steps
            // aside.
            GameActivity gameActivity = appContext.getGameActivity();

            // 有可能游戏多开了，保证在onCreate方法中收到后台的Push消息
            final int delay = 100;
            // This instance is not registered, so ParseSchemeUri stores from and enterParams in
            // AppContext and ignores the delay; the registered instance picks them up in its
            // onResume.
            ParseSchemeUri(getIntent(), delay);
            // 第一个GameActivity变量沉到background，所以先finish当前GameActivity
            finish();
            try {
                // Brings the registered instance's task to the front with its home stack. A
                // failure is only logged.
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                manager.moveTaskToFront(gameActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for every instance, but its one-time block acts only when the first-instance branch
        // has set appInsGameActivityIsNull.
        initGA_BI_();

        ////////////////////////////////////////////////////////////////////////////////
        // admob adviews
        ////////////////////////////////////////////////////////////////////////////////

        AdboxManagerHall37.getInstance().createWithActivity(this,this);
        // Banner ads are placed in the same mFrameLayout that holds the game view and splash.
        AdboxManagerHall37.getInstance().setBannerView(mFrameLayout);
        ////////////////////////////////////////////////////////////////////////////////
        //isEnableSurvey
        ////////////////////////////////////////////////////////////////////////////////
        boolean withEnableSurvey = isKeyNotInList(mainChannelName,mainChannelDefault);
        // The survey is enabled only when the channel default is not in mainChannelName. For
        // example, a listed channel gives false, while an unlisted channel, or a null one after a
        // hall.json parse failure, gives true.
        Log.d(TAG, "withEnableSurvey = " + mainChannelDefault + " : "+ withEnableSurvey );


        SystemInfo sysinfoIns = SystemInfo.getInstance();
        String clientId = sysinfoIns.clientId;

        SurveyConfig.Builder builder = new SurveyConfig.Builder();
        builder.withCloudId(1)
                .withNamespace("1")
                .withClientId(clientId)
                .withProjectId("9999")
                .withGameId(9999)
                .withEnableSurvey(withEnableSurvey)
                .withDebug(false);

        // SurveyAPI is initialised with the built config before SurveyManagerHall37 is created
        // with this activity.
        SurveyAPI.getInstance().init(this, builder.build());

        SurveyManagerHall37.getInstance().createWithActivity(this,this);

        gatherOpenGlVersion();
        // 获取当前释放中的屏幕分辨率
        recordScreenSize();
    }
    // 渠道在列表中时返回false，否则返回true
    private static boolean isKeyNotInList(String[] array, String key) {

        // The result is false for a null or empty array, false once a match is found, and true
        // after a full scan with no match. A null key never matches, because str.equals(null) is
        // false.
        boolean resultFlag = false;
        if(array == null || array.length == 0 ){
            return resultFlag;
        }
        for(String str:array){
            if(str.equals(key)){
                resultFlag = true;
                return !resultFlag;
            }
        }
        return !resultFlag;
    }

    /**
     * Sends the initial usable size to the game. For example, a portrait 1080x2340 screen with
     * vendor notch height 80 and AppContext notch height 80 gives height 2340-80=2260, then
     * 2260-80=2180, because height is the longer side, so the string is "1080|2180".
     */
    private void recordScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // 获取刘海大小适配机型
        int[] notchSize = getNotchSize(GameActivity.this);
        // 默认分辨率
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int widthPixels = dm.widthPixels;
        // The vendor notch size, which is {0,0} when unavailable, is always taken from the raw
        // height, before the AppContext notch height is taken from whichever side is longer.
        int heightPixels = dm.heightPixels - notchSize[1];

        int notchHeight = AppContext.getIns().getNotchHeight();
        if (widthPixels > heightPixels) {
            widthPixels -= notchHeight;
        } else {
            heightPixels -= notchHeight;
        }

        // 保存分辨率到当前值
        mScreenSizeStr = widthPixels + "|"+heightPixels;
        // 设置屏幕大小到cpp端
        CallJSFuncByEvent("EVT_ORIGION_VIEW_SIZE", mScreenSizeStr);

        Log.d(TAG, "recordScreenSize widthPixels = " + widthPixels + "; heightPixels = " + heightPixels + "," + mScreenSizeStr + " : "+ notchSize[0] + " : " + notchSize[1] );
    }

    /**
     * Calls a static getNotchSize on a vendor class loaded by name through reflection. Where the
     * class or method is missing, or the call fails, the result is {0, 0}, and callers treat index
     * 1 as the notch height.
     */
    public static int[] getNotchSize(Context context) {
        int[] ret =new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil=cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test","getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test","getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test","getNotchSize Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower 16,
     * so GL ES 3.2 is 0x30002 and becomes the string "196610". The value stays "0" when it is
     * unavailable, and the result is only logged.
     */
    private void gatherOpenGlVersion() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String glVersion = "0";
        Log.d(TAG, "gatherOpenGlVersion  version begin ");
        //try-catch 防止获取错误，导致游戏无法进行
        try {
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            Log.d(TAG, "gatherOpenGlVersion begin ");
            if ((info != null) && (info.reqGlEsVersion > 0)) {
                glVersion = String.valueOf(info.reqGlEsVersion);
                Log.d(TAG, "gatherOpenGlVersion  version = " + glVersion);
            } else {
                Log.d(TAG, "gatherOpenGlVersion  version   获取失败 ");
            }
        } catch (Exception ex) {
            Log.d(TAG, "gatherOpenGlVersion fail ");
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The marker name comes from the package version; for example, versionName "2.1" and
     * versionCode 21 give "2.1_21.checkme". The marker is created before the deletions, so they
     * run at most once per version, on the first launch that lacks it.
     */
    private void deleteObsoletedFiles()
    {
        try
        {
            PackageManager pm = getPackageManager();
            String filesPath = getFilesDir().getPath();
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(),0);
            String flagFileFullName = packInfo.versionName + "_"
                    + Integer.toString(packInfo.versionCode) + ".checkme";

            File fCheck = new File(filesPath + "/" + flagFileFullName);
            if (!fCheck.exists())
            {
                fCheck.createNewFile();

                //delete oblast files
                File fForgeHall = new File(filesPath + "/games/hall");
                File fForgeCommon = new File(filesPath + "/games/common");
                File fForgeInflate = new File(filesPath + "/inflate");
                File fForgeLib = new File(filesPath + "/libgame.so");
                if (fForgeHall.exists())
                {
                    deleteFileOrDirectory(fForgeHall);
                }

                if (fForgeCommon.exists())
                {
                    deleteFileOrDirectory(fForgeCommon);
                }

                if (fForgeInflate.exists())
                {
                    deleteFileOrDirectory(fForgeInflate);
                }

                if (fForgeLib.exists())
                {
                    deleteFileOrDirectory(fForgeLib);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. isFile is tested
     * first because list() returns null for a plain file.
     */
    private void deleteFileOrDirectory(File f)
    {
        if (f.isFile() || f.list().length == 0)
        {
            f.delete();
        }
        else {
            File[] files = f.listFiles();
            for (File file : files) {
                deleteFileOrDirectory(file);
            }
            f.delete();
        }
    }

    /**
     * Called after super.onCreate and again on every onResume, so the bars are hidden again each
     * time the activity returns. It does nothing when AppContext is missing or when notch mode is
     * on.
     */
    private void hideNavigationBar()
    {
        Log.d(TAG, "hideNavigationBar");
        AppContext appContext = AppContext.getIns();

        // 防止空指针
        if(appContext == null) return ;

        // 刘海屏模式下不处理
        if( (appContext.isNotchInScreen() && appContext.isNotchSwitchOpen()) == true ) return;

        // KitKat and later get sticky immersive full screen; older devices from Ice Cream Sandwich
        // on can only hide the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            WindowManager.LayoutParams attrs = window.getAttributes();
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            attrs.systemUiVisibility = flags;
            window.setAttributes(attrs);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            WindowManager.LayoutParams attrs = window.getAttributes();
            int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            attrs.systemUiVisibility = flags;
            window.setAttributes(attrs);
        }
    }

    private void showUncompressUI(Runnable callback)
    {
        // mFrameLayout is prepared here before the splash and tip views are added to it.
        initFrameLayout();
        splashView = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashView.setLayoutParams(params);
        splashView.setImageResource(R.drawable.splash_alritra);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        mFrameLayout.addView(splashView);

        final TextView tipView = new TextView(this);
        tipView.setTextColor(Color.BLACK);
        tipView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The margin is in pixels, as FrameLayout margins are, so it sits 60 px above the bottom
        // whatever the screen density.
        lp.bottomMargin = 60;
        mFrameLayout.addView(tipView, lp);

        //解压期间按时间模拟显示解压进度
        startUncompressMS = System.currentTimeMillis();
        // A separate thread drives the fake progress. Text updates are posted through mHandler
        // because the TextView may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int iPercent = 0;
                    // Phase one runs while extraction is in progress: every 20 ms the percentage
                    // is recomputed from elapsed time and is capped at 99.
                    while (isUncompressing)
                    {
                        Thread.sleep(20);
                        iPercent = forgeUncompressProgress();

                        String sShow = "正在解压资源 {0}%........(仅首次启动)";
                        final String tip = sShow.replace("{0}",String.valueOf(iPercent));
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tipView.setText(tip);
                            }
                        });
                    }

                    // Phase two finishes the count at 1 per 10 ms. For example, if extraction ends
                    // at 49, then 51 steps take about 0.5 s to reach 100.
                    while (iPercent < 100)
                    {
                        Thread.sleep(10);
                        iPercent += 1;

                        String sShow = "正在解压资源 {0}%........(仅首次启动)";
                        final String tip = sShow.replace("{0}",String.valueOf(iPercent));
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tipView.setText(tip);
                            }
                        });
                    }

                    // On the main thread the tip and splash are removed, the callback runs, and
                    // the splash is added back as the last child, so it is drawn above any view
                    // added to mFrameLayout during the callback.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mFrameLayout.removeView(tipView);
                            mFrameLayout.removeView(splashView);
                            callback.run();
                            mFrameLayout.addView(splashView);
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage());
                }
            }
        }).start();
    }

    private int forgeUncompressProgress()
    {
        // The percentage is scaled over 7000 ms. For example, t=3500 gives floor(3500/7000*99)=49,
        // and any t of 7000 or more gives 99, so 100 is reached only in phase two of
        // showUncompressUI.
        long t = System.currentTimeMillis() - this.startUncompressMS;
        int maxSecond = 7 * 1000;
        if (t >= maxSecond)
        {
            return 99;
        }
        else
        {
            return (int)Math.floor(t / (maxSecond * 1.0) * 99);
        }
    }

    private boolean needUncompress7z()
    {
        // Extraction needs both archives; if either asset is missing, the 7z path is skipped
        // entirely.
        boolean is7zLibExist = IsAssetExist("libgame.so.7z");
        boolean is7zCodeExist = IsAssetExist("games.7z");
        //7z丢失 不按照7z策略走
        if(!is7zLibExist && !is7zCodeExist ){
            return false;
        }
        //7z丢失 不按照7z策略走
        if(!is7zLibExist && is7zCodeExist ){
            return false;
        }
        //7z丢失 不按照7z策略走
        if(is7zLibExist && !is7zCodeExist ){
            return false;
        }

        try
        {
            PackageManager pm = getPackageManager();
            String filesPath = getFilesDir().getPath();
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            // The marker name comes from the package version, such as "2.1_21.nothing". Its
            // absence means this version has not finished extracting, and a package lookup failure
            // is treated as no extraction needed.
            String checkMe = packInfo.versionName + "_"
                    + Integer.toString(packInfo.versionCode) + ".nothing";

            File fIsUncompress = new File(filesPath + "/" + checkMe);
            return  !fIsUncompress.exists();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }//catch

    }

    private void doUncompress7z(boolean backgroud)
    {
        final String filesPath = getFilesDir().getPath();
        // Extracts libgame.so first so that onLoadNativeLibraries can find it in the files
        // directory, then the games archive.
        final Runnable runAnd7z = new Runnable() {
            @Override
            public void run() {
                isUncompressing = true;
                Log.d(TAG, "start uncompress 7z");
                //先解压libgame 再解压games
                AndUn7z.extractAssets(getApplicationContext(), "libgame.so.7z", filesPath);
                AndUn7z.extractAssets(getApplicationContext(), "games.7z", filesPath);

                PackageInfo packInfo;
                try {
                    PackageManager pm = getPackageManager();
                    packInfo = pm.getPackageInfo(getPackageName(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                String checkMe = packInfo.versionName + "_"
                        + Integer.toString(packInfo.versionCode) + ".nothing";

                // The marker is written only after both archives are unpacked, so if the process
                // dies mid-extraction, the next launch extracts again.
                File fCheck = new File(filesPath + "/" + checkMe);
                try {
                    fCheck.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "finish uncompress 7z");
                // Clearing this flag ends phase one of the progress thread in showUncompressUI.
                isUncompressing = false;
                isUncompressExecuted = true;
            }
        };

        // With backgroud false the work runs on the calling thread; initGA_BI_ passes true.
        if (backgroud)
        {
            new Thread(runAnd7z).start();
        }
        else
        {
            runAnd7z.run();
        }
    }

    @Override
    protected void CallJSFuncByEvent(String eventName, String Param) {
        Log.d(TAG, "CallJSFuncByEvent: eventName " + eventName);
        Log.d(TAG, "CallJSFuncByEvent: Param " + Param);
        FrameworkHelper.CallJSFuncByEvent(eventName,Param);
    }

    /**
     * Opening the asset is the existence test. Any exception, including a missing file, yields
     * false, and the stream is closed at once.
     */
    protected boolean IsAssetExist(String fileName) {
        try {
            InputStream stream = getResources().getAssets().open(fileName);
            stream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Prefers the libgame.so unpacked from the 7z archive in the files directory; without it, the
     * superclass's usual library loading is used.
     */
    @Override
    protected void onLoadNativeLibraries() {
        String filesPath = getFilesDir().getPath();
        String fullLibPath = filesPath + "/libgame.so";
        File libPathFile = new File(fullLibPath);
        if (libPathFile.exists()) {
            System.load(fullLibPath);
        } else {
            super.onLoadNativeLibraries();
        }
    }

    /**
     * Hides the splash that was re-added on top after extraction, or the one added in onCreate
     * when nothing was unpacked.
     */
    public void hideSplashView() {
        splashView.setVisibility(View.INVISIBLE);
    }

    //截图
    public void getScreenShot() {
        // Sends the screenshot event with an empty parameter; no capture is made here.
        CallJSFuncByEvent("get_ysdk_screenshot_path_ret", "");
    }

    /**
     * 解析scheme带回的参数 return 是否解析成功。
     */
    private boolean ParseSchemeUri(final Intent intent, int msDelay) {

        // The data is read from getIntent() rather than from the intent parameter. onNewIntent
        // calls setIntent first, so this still sees the newest intent.
        String lstrFrom = "";
        String lstrParames = "";
        Uri data = getIntent().getData();
        if (data != null) {
            android.util.Log.d(TAG, data.toString());
            lstrFrom = data.getQueryParameter("from");
            if (lstrFrom != null) {
                android.util.Log.d(TAG, "start game from: " + lstrFrom);
            }

            lstrParames = data.getQueryParameter("enterParams");
            if (lstrParames != null) {
                android.util.Log.d(TAG, "start game params: " + lstrParames);
            }
        }

        // Both the from and enterParams query parameters must pass Validator.isValidString, or
        // nothing is forwarded and false is returned.
        if (Validator.isValidString(lstrFrom) == false
                || Validator.isValidString(lstrParames) == false)
            return false;

        final String from = lstrFrom;
        final String params = lstrParames;

        android.util.Log.d(TAG, "Scheme from: " + from + " params: " + params);

        AppContext appContext = AppContext.getIns();
        if (appContext != null && appContext.getGameActivity() != this) { // 当前不是主GameActivity，保存参数，等着onResume()中继续处理
            appContext.setStrFrom(from);
            appContext.setStrParams(params);
            android.util.Log.d(TAG, "Save info to AppContext, Scheme from: " + from + " params: " + params);
        } else {
            // For example, a URI with ?from=a&enterParams=b leads after msDelay to
            // processPushSchemeMsg("", "", "b", 0, "a"), which gives the game key "|a" and payload
            // "b".
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.util.Log.d(TAG, "PUSH 1");
                    processPushSchemeMsg("", "", params, 0, from);
                }
            }, msDelay); // 这里延迟可能有风险。。。
        }

        return true;
    }
    @Override
    public void onNewIntent(Intent intent) {
        // The superclass call comes first, then setIntent, so that ParseSchemeUri reads the new
        // data; SDKAPI also receives the intent before parsing.
        super.onNewIntent(intent);
        //onNewIntent 如果不设置可能保存的还是第一次起来的intent
        Log.d(TAG, ">>onNewIntent");
        setIntent(intent);
        SDKAPI.getIns().onNewIntent(intent);

        final int delay = 1000;// 延迟1秒钟，等Scheme解析成功
        ParseSchemeUri(intent, delay);
    }
    ///////////////////////////////////////////////////////////////////////
    //切换横竖屏
    ///////////////////////////////////////////////////////////////////////
    public void changeViewMode(int viewmode) {

        // 用于告知当前是否进行了横竖屏切换
        mGameChangeViewModeFlag = true;

        // Mode 2 toggles the current orientation. Modes 0 and 1 force landscape or portrait and do
        // nothing if already there, and any other value changes only the flag.
        if( viewmode == 2 ){
            if (mIsLand == false) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mIsLand = true;
                setViewModeID( 0 );
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsLand = false;
                //竖屏
                setViewModeID( 1 );
            }
        }else{

            if( viewmode == 0 && mIsLand == false ){
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mIsLand = true;
                setViewModeID( 0 );
            }

            if( viewmode == 1 && mIsLand == true ){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsLand = false;
                //竖屏
                setViewModeID( 1 );
            }
        }

    }

    @Override
    protected void onPause() {
        // Releases the screen lock and marks the game as background for FrameworkHelper after
        // notifying SDKAPI.
        Log.i(TAG, ">>onPause");
        super.onPause();
        screenLock.releaseLock();
        bPause = true;
        Log.d(TAG, "onPause clientId:"
                + SystemInfo.getInstance().clientId);

        SDKAPI.getIns().onActivityPause(this);


        FrameworkHelper.setIsForeGround(false);



    }

    /**
     * Takes the pending scheme parameters and clears them at once, so each stored pair is
     * forwarded only once, 1000 ms later, and only when both strings are valid.
     */
    private void getSchemeParamsFromAppContext()
    {
        AppContext appContext = AppContext.getIns();
        if(appContext != null )
        {//有可能有，有可能没有
            final String from = appContext.getStrFrom();
            final String params = appContext.getStrParams();
            appContext.setStrFrom(null);
            appContext.setStrParams(null);
            if(Validator.isValidString(from) && Validator.isValidString(params)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        android.util.Log.d(TAG, "PUSH 2");
                        processPushSchemeMsg("", "", params, 0, from);
                    }
                },1000); // 这里延迟可能有风险。。。
            }

        }
    }


    @Override
    protected void onResume() {
        // Reacquires the screen lock, hides the bars again, marks the game as foreground, and then
        // forwards any scheme parameters a later instance left in AppContext.
        super.onResume();
        Log.i(TAG, ">>>onResume");
        screenLock.acquireLock();
        hideNavigationBar();
        bPause = false;
        Log.d(TAG, "onResume clientId:"
                + SystemInfo.getInstance().clientId);

        SDKAPI.getIns().onActivityResume(this);
        FrameworkHelper.setIsForeGround(true);

        getSchemeParamsFromAppContext();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, ">>onDestroy");
        // A second instance finishes in onCreate: only the registered one releases the SDK and the game.
        if (AppContext.getIns().getGameActivity() != this) {
            super.onDestroy();
            return;
        }

        // The registered instance notifies SDKAPI, releases the game through FrameworkHelper and
        // finishes super.onDestroy before killing its own process, so the next launch starts with
        // fresh static state.
        SDKAPI.getIns().onActivityDestroy(this);



        // 释放游戏资源
        FrameworkHelper.onDestroy(this);
        super.onDestroy();

        //will kill the GameActivity process
        Process.killProcess(Process.myPid());
    }

    /**
     * Android 6.0 运行时权限处理
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "doomsky say permissionResult:" + requestCode);
        // Request code 98 triggers the SNS storage permission check; other codes are ignored here.
        switch (requestCode) {
            case 98:
                SNSWrapper.getInstance().checkStoragePermission();
                break;
        }

    }

    /**
     * Points at mCropPicPath inside the buffer directory for the current product. The M and later
     * crop branch reads the same path back.
     */
    private Uri getTempUri() {
        final SystemInfo sysinfoIns = SystemInfo.getInstance();
        String bufPath = BufDir.GetBufDir(sysinfoIns.product);
        bufPath += File.separator + mCropPicPath;
        return Uri.fromFile(new File(bufPath));
    }

    /*
    打电话
    ************/
    public void CallTelephone(String telNo) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. Exceptions, such as
            // having no dialer, are only logged.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNo));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult requestCode = " + requestCode);
        // The camera result is reported to the game whatever the outcome: on failure with
        // mImageFilePath, on success with the resaved file or with "" as a failure.
        if(requestCode == OPEN_CAMERA_CODE)
        {
            if(resultCode != RESULT_OK)
            {
                finishOpenCamera(false, mImageFilePath);
            }
            else
            {
                // With no EXTRA_OUTPUT set by openCamera, the camera returns a thumbnail bitmap
                // under the "data" extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                String resavePath = resaveBitmap(mImageFilePath, photo);
                finishOpenCamera(resavePath.length() > 0, resavePath);
            }
        }
        else if(requestCode == USER_POST_LIFE_PIC && resultCode == RESULT_OK)
        {
            if(data != null)
            {
                Uri originUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // The real file path is read from the MediaStore DATA column of the picked image.
                // Without a cursor, a row or that column the path stays "", and the upload reports
                // the failure to the game.
                Cursor cursor = getContentResolver().query(originUri,filePathColumn,null,null,null);
                String picturePath = "";
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0 && cursor.getString(columnIndex) != null) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }

                // The path may be "", which is passed on unchanged to SNSWrapper.
                SNSWrapper.getInstance().userPostLifePic(picturePath);
            }
        }
        else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The picked image is turned into a URI that the crop activity can read, then cropped
            // by startPhotoZoom.
            Uri uri = data.getData();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String path = PicUriUtil.getPath(this, uri);
                if(!Validator.isValidString(path))
                {
                    Log.e(TAG, "In Android 4.4, photo(upload)'s real path is null");
                    return ;
                }

                Log.d(TAG, "In Android 4.4, photo(upload) real path is " + path);
                File photoFile = new File(path);
                if(!photoFile.exists()){
                    Log.e(TAG, "In Android 4.4, photo(upload)'s real path is not right!!!!!");
                    return ;
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    uri = FileProvider.getUriForFile(this, getPackageName()+".fileProvider",photoFile);
                }else{
                    uri = Uri.fromFile(photoFile);
                }
            }

            Log.d(TAG, "photo(upload) uri is " + uri.toString());
            startPhotoZoom(uri);
        } else if (resultCode == RESULT_OK && requestCode == CUTIMAGE_REQUEST_CODE) {
            if (data != null) {
                // On Android M and later the crop writes to the getTempUri file, so the result is
                // read from that file rather than from the extras.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    String saveFileStr =  BufDir.GetBufDir(SystemInfo.getInstance().product) +
                            File.separator + mCropPicPath;
                    File saveFile = new File(saveFileStr);
                    if (mPickImagePurpos == PICK_PURPOSE_RESAVE) {
                        // In resave mode, a missing crop file gives "", which is reported as
                        // failure; otherwise the decoded file is saved again under mPickSavePath.
                        String resavePath = saveFile.exists() ? resaveBitmap(mPickSavePath, android.graphics.BitmapFactory.decodeFile(saveFileStr)) : "";
                        finishPickSave(resavePath.length() > 0, resavePath);
                    } else if(saveFile.exists())
                    {
                        SNSWrapper.getInstance().setDefineHeadByFile(saveFileStr);
                    }
                }
                else {
                    // Before M the cropped bitmap comes back in the extras because startPhotoZoom
                    // sets return-data.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        Bitmap bitmap = bundle.getParcelable("data");
                        if (bitmap == null) {
                            Log.e(TAG, "获取自定义图片数据有误");
                            AlritraToast.Toast(GameActivity.this,
                                    "剪切图片有误，请选择大于128X128像素的图片");
                            return;
                        }

                        if (mPickImagePurpos == PICK_PURPOSE_HEADDEFINE) {
                            SNSWrapper.getInstance().setDefineHead(bitmap);
                        } else {
                            String resavePath = resaveBitmap(mPickSavePath, bitmap);
                            finishPickSave(resavePath.length() > 0, resavePath);
                        }
                    }
                }

            } else {
                Log.e(TAG, "剪裁图片有误");
                AlritraToast.Toast(GameActivity.this, "自定义头像操作已取消，请重试");
            }
        } else {
            // Request codes not handled above, and failed pick or crop results, are passed to
            // SDKAPI.
            SDKAPI.getIns().onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     打开摄像头相机
     */
    void openCamera(String path)
    {
        // The path is stored before launch so onActivityResult can use it. If no app handles
        // ACTION_IMAGE_CAPTURE, nothing starts and the game gets no finishOpenCamera call.
        Log.i(TAG, "open camera in game activity");
        mImageFilePath = path;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, OPEN_CAMERA_CODE);
        }
    }

    //pick photo from album and resave to path
    public void pickAndResavePhoto(String savePath)
    {
        // The purpose and save path are set before the picker opens; the image then goes through
        // the IMAGE_REQUEST_CODE and crop steps before it is resaved.
        mPickImagePurpos = PICK_PURPOSE_RESAVE;
        mPickSavePath = savePath;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        }
    }

    private String resaveBitmap(String savePath, Bitmap photo)
    {
        // Builds the file name IMG_<yyyyMMdd_HHmmss>.png under savePath, so two saves in the same
        // second use the same name. An empty return string means failure, and callers test its
        // length.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timeStamp = timeStampFormat.format(new Date());
        String savePosition = savePath + File.separator + "IMG_" + timeStamp + ".png";

        AndroidFileOperation fileOp = AndroidFileOperation.getInstance();
        fileOp.setContext(this);
        // The file is created through AndroidFileOperation before it is opened; if that fails, ""
        // is returned without writing.
        if(!fileOp.createFile(savePosition))
        {
            return "";
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(savePosition);
            // PNG is lossless, so the quality value 90 is ignored by compress.
            photo.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return savePosition;
    }
    private void finishPickSaveInternal(final boolean success, final String savepath)
    {
        // FrameworkHelper.finishPickResave runs on the GL thread through runOnGLThread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                FrameworkHelper.finishPickResave(success, savepath);
            }
        });
    }
    private void finishPickSave(final boolean success, final String savepath)
    {
        // Results pass through two hops: a 100 ms delay on the main-thread mHandler, then the GL
        // thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishPickSaveInternal(success, savepath);
            }
        },100);
    }

    private void finishOpenCameraInternal(final boolean success, final String savepath)
    {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // FrameworkHelper.finishOpenCamera runs on the GL thread, after the same 100 ms
                // main-thread delay used by finishOpenCamera.
                FrameworkHelper.finishOpenCamera(success, savepath);
            }
        });
    }

    private void finishOpenCamera(final boolean success, final String savepath)
    {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishOpenCameraInternal(success, savepath);
            }
        },100);

    }

    /******
     * 设置自定义信息
     */
    // 调用相册
    public void userDefineHead()
    {
        // Sets the head-define purpose; the picked image is cropped, and the result sets the head
        // through SNSWrapper.
        mPickImagePurpos = PICK_PURPOSE_HEADDEFINE;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    public void postLifePic() {
        // Uses its own request code, which skips cropping and mPickImagePurpos, and sends the
        // picked file path to SNSWrapper.userPostLifePic.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, USER_POST_LIFE_PIC);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // onStart, onStop and onRestart each forward the event to SDKAPI after the superclass
        // call.
        SDKAPI.getIns().onActivityStart(this);

    }


    @Override
    public void onStop()
    {
        super.onStop();

        SDKAPI.getIns().onActivityStop(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        Log.d(TAG, "onRestart....");
        SDKAPI.getIns().onActivityRestart(this);
    }

    // 调用相册修改头像剪切相片的Activity
    public void startPhotoZoom(Uri uri) {
        // Requests a square 1:1 crop scaled to 128x128. On Android M and later the output is also
        // written to getTempUri.
        Log.d(TAG, "startPhotoZoom: pic uri is " + uri.toString());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("scale", true);
        //return-data==true返回ByteArray，onActivityResult时，data不为null
        intent.putExtra("return-data", true);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        }
        startActivityForResult(intent, CUTIMAGE_REQUEST_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        Log.i(TAG, "GameActivity onKeyDown");
        // The first Back press moves focus to the GL view and forwards the key to it, and
        // returning true keeps the activity from handling Back itself. Repeated presses go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            getGLSurfaceView().requestFocus(); // it will unfocus edit box
            getGLSurfaceView().onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
 
 	@Override
 	public void onConfigurationChanged(Configuration newConfig)
 	{
     	// SDKAPI is notified at once, and the size update to the game is posted 100 ms later
     	// through mHandler, which is created here if this instance has none.
     	super.onConfigurationChanged(newConfig);
         SDKAPI.getIns().onConfigurationChanged(newConfig);

         final GameActivity thisContext = this;

         Log.d(TAG, "onConfigurationChanged====================");
         Log.d(TAG, "newConfig.uiMode=========" + newConfig.uiMode);
         Log.d(TAG, "newConfig.orientation=========" + newConfig.orientation);
         Log.d(TAG, "newConfig.screenHeightDp=========" + newConfig.screenHeightDp);
         Log.d(TAG, "newConfig.screenWidthDp=========" + newConfig.screenWidthDp);
         Log.d(TAG, "newConfig.screenLayout=========" + newConfig.screenLayout);

         if(mHandler == null)
         {
             mHandler = new Handler();
         }
         mHandler.postDelayed(new Runnable() {
             @Override
             public void run() {
                 thisContext.onFinishViewChanged();
             }
         },100);
 	}

    /**
     *横竖屏切换后回调
     */
    public void onFinishViewChanged() {
        // Runs on the GL thread and sends the game the view-mode switch, only when one was
        // requested, then the new "width|height".
        Log.d(TAG, "onFinishViewChanged====================");
        final GameActivity thisContext = this;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // 横屏传1，竖屏传0
                int viewMode = mIsLand ? 1 : 0;
                // 仅进行横竖屏变化时才调用该方法刷新
	            if( mGameChangeViewModeFlag ) {
                    FrameworkHelper.onChangeViewMode(viewMode);
                }
	            mGameChangeViewModeFlag = false;


                // 重新获取当前屏幕分辨率
                DisplayMetrics dm = new DisplayMetrics();
                thisContext.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

                // Unlike recordScreenSize, no vendor notch size is subtracted here. For example, a
                // landscape 2340x1080 screen with notch height 80 becomes "2260|1080".
                int widthPixels = dm.widthPixels;
                int heightPixels = dm.heightPixels;

                int notchHeight = AppContext.getIns().getNotchHeight();
                if (widthPixels > heightPixels) {
                    widthPixels -= notchHeight;
                } else {
                    heightPixels -= notchHeight;
                }

                // 记录当前屏幕分辨率
                mScreenSizeStr = widthPixels + "|" + heightPixels;
                // 分辨率改变回调
                Log.d(TAG, "onFinishViewChanged call  EVT_CHANGE_VIEW  "+ mScreenSizeStr);
                CallJSFuncByEvent("EVT_CHANGE_VIEW", mScreenSizeStr);
            }
        });
    }

    
    private void processPushSchemeMsg(String fstrMsg, String fstrKey, final String fstrPayLoad, final int state, String fstrFrom) {
     // Invalid message or payload values become "". The key always carries the source after a
     // pipe: a scheme launch gives "|from", and a push with key "k" gives "k|TYPUSH".
     fstrMsg = Validator.isValidString(fstrMsg) ? fstrMsg : "";
     final String commonPayLoad = Validator.isValidString(fstrPayLoad) ? fstrPayLoad : "";
     final String commonMsg = fstrMsg;
     final String commonKey = (Validator.isValidString(fstrKey) ? fstrKey : "") + "|" + fstrFrom;
     runOnGLThread(new Runnable() {
         @Override
         public void run() {
         FrameworkHelper.handleRemoteNotification(commonMsg,commonKey,commonPayLoad,state);
         }
     });

    }
    //处理推送回来的PUSH消息
    public void onReceivePushMsg(String key,String payload, String strCustomKey,int state) {
        // The custom key is passed as the message and the push key as the key, with "TYPUSH" as
        // the source.
        android.util.Log.d(TAG, "PUSH 3");
        processPushSchemeMsg(strCustomKey, key, payload,state, "TYPUSH");
    }

    public int getViewModeID() {
        return viewModeID;
    }

    public void setViewModeID(int viewModeID) {
        this.viewModeID = viewModeID;
    }
    ////////////////////////////////////////////////////////////////////////////////////////
    //GameActivy没有死但是sdcard作为game文件又变了，刷新路径
    ////////////////////////////////////////////////////////////////////////////////////////
    public String getSaveWritablePath()
    {
        return picWritablePath;
    }
    //保存上次的路径
    public void saveWritablePath(String lastWritablePath)
    {
        // Only stored here; getSaveWritablePath returns the latest value, or null if none has been
        // saved.
        android.util.Log.d(TAG, "saveWritablePath");
        picWritablePath = lastWritablePath;
    }

    public void initGA_BI_() {
        Log.d(TAG, "GameActivity initGA_BI_=========");
        // Recomputed here; extraction has not started yet, so this gives the same result as the
        // check in onCreate.
        boolean needUncompress7z = needUncompress7z();
        Log.d(TAG,"Need uncompress 7z======? " +  (needUncompress7z?"true":"false"));

        // This block runs once, for the first (registered) instance. The flag is cleared right
        // away, so later calls do nothing.
        if (appInsGameActivityIsNull ) {
            Log.d(TAG,"appInsGameActivityIsNull..true.");
            appInsGameActivityIsNull  = false;

            final SystemInfo sysinfoIns = SystemInfo.getInstance();
            // System info is gathered before the clientId is read for the GA configuration.
            sysinfoIns.gatherInfo();
            String clientId = sysinfoIns.clientId;

            Log.isLog();

                /**
                 * 获取新服登录态
                 * return PLAY_DATA
                 */

            String loginData = LightModeHelper.getInstance().getLoginData();
            boolean isNewUser = false;
            try {
                // An empty player array means a new user. A parse failure leaves isNewUser false.
                JSONArray playerData = new JSONArray(loginData);
                //新用户字段
                isNewUser = playerData.length() == 0;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A scheme in the launch intent takes priority; otherwise parameters stored in
            // AppContext by a later instance are forwarded.
            boolean isScheme = ParseSchemeUri(getIntent(), 100);
            if( !isScheme ) {
                getSchemeParamsFromAppContext();
            }
            /**
             * GA
             * 引入
             */
            mgalogsdk = GASDKFactory.createGASDK(new GAConfiguration.Builder()
                    .withContext(this)
                    .withBaseUrl(BaseUrl.INTERNAL)
                    .withProjectId(PROJECT_ID)
                    .withClientId(clientId)
                    .withGameId("3") //随便填
                    .withCommonParams("sdk_common_propertiesk1","commonPropertiesv1")
                    .build());
            // Extraction runs on its own thread while showUncompressUI shows progress; the
            // callback runs on the main thread after the count reaches 100.
            if (needUncompress7z) {
                doUncompress7z(true);
                // A final copy is needed because isNewUser is reassigned in the try block and
                // cannot be captured by the anonymous Runnable.
                boolean finalIsNewUser = isNewUser;
                showUncompressUI(new Runnable() {
                    @Override
                    public void run() {
                        finishWaittingUncompress();

                        android.util.Log.d("BI_EVENT_ID_ENTER_GAME", finalIsNewUser? "true":"false");
                    }
                });
            } else {
                android.util.Log.d("BI_EVENT_ID_ENTER_GAME", isNewUser? "true":"false");
            }
        }

    }

}
