/*
 * Shows one banner ad at a time from up to four ad SDKs, each loaded by class name through
 * reflection, and keeps the ids and weights that decide which one is shown. init stores the
 * Context and the two containers and sizes the banner. parseConfig turns the config XML into
 * AdItem objects, and saveConfig merges them with SharedPreferences into the static ids and
 * ratios. initAds then runs each initX method, which resolves the classes, wraps a listener
 * handler in a dynamic proxy and builds the view. pickAdType and showAdOfType choose a network and
 * swap its view into a container. Call init before saveConfig and initAds, since all three need
 * context.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.state.AdStatus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdManager {
    /**
     * Kept as text. saveConfig replaces it with the parsed interval or the stored one, and the
     * stored lookup falls back to this same default.
     */
    public static String adInterval = "60000";
    public static String defaultConfigTime = "2017-12-13 16:00:05";

    /**
     * These ids are empty until saveConfig fills them. The initX and loadX methods pass them to
     * the SDK classes, so saveConfig has to run before initAds.
     */
    public static String baiduAppId = "";
    public static String baiduPlaceId = "";
    public static String gdtAppId = "";
    public static String gdtPlaceId = "";
    public static String anwoAppId = "";
    public static String inmobiAppId = "";
    public static String inmobiPlaceId = "";
    /**
     * The four shares start equal and add up to 1. pickAdType lays them end to end on [0, 1] in
     * this order. zeroRateAndNormalize removes a network whose setup failed and rescales the other
     * shares.
     */
    public static double baiduRatio = 0.25;
    public static double gdtRatio = 0.25;
    public static double anwoRatio = 0.25;
    public static double inmobiRatio = 0.25;
    public Context context;
    public static String pendingText = "";

    /**
     * These counters are static and shared by every instance. resetAll is the only method here
     * that sets them, and it sets all four to zero.
     */
    public static int baiduFailCount = 0;
    public static int gdtFailCount = 0;
    public static int anwoFailCount = 0;
    public static int inmobiFailCount = 0;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that first loads
     * this class. scheduleRequest posts retryTask through mainHandler.
     */
    public static final Runnable initTask = new InitRunnable();
    public static final Handler mainHandler = new Handler();
    public static final Runnable retryTask = new RetryRunnable();

    Message message = new Message();

    /**
     * showAdOfType sets the matching counter back to zero each time it chooses that network.
     */
    public int baiduTries = 0;
    public int gdtTries = 0;
    public int anwoTries = 0;
    public int inmobiTries = 0;

    public AdType adType;
    public final Handler handler = new Handler();

    /**
     * The handler is given this instance so it can call back into the manager.
     */
    Handler stateHandler = new StateHandler(this);

    /**
     * init fills these. It sets the banner width to the shorter screen side and the height to 3/20
     * of that width. loadInmobiAd later overwrites both with 320 x 50 dp in pixels.
     */
    int screenWidth;
    int screenHeight;
    int bannerWidth; //banner width
    int bannerHeight; //banner height

    public ViewGroup mainContainer;
    public ViewGroup adContainer;

    /**
     * This places a view at the top of its parent, centered horizontally. addGdtView reuses it for
     * the gdt view as well.
     */
    RelativeLayout.LayoutParams baiduParams;
    ImageView closeButton;
    RelativeLayout.LayoutParams closeParams;
    Constructor inmobiConstructor;
    RelativeLayout.LayoutParams anwoParams;
    RelativeLayout.LayoutParams inmobiParams;

    List<AdItem> adItems;

    /**
     * These are reflection handles resolved once in initBaidu and reused by loadBaiduAd on every
     * rebuild. baiduListenerArgs holds the proxy so it can be passed straight to Method.invoke.
     */
    Class baiduAdClass = null;             //com.baidu.mobads.AdView
    Class baiduListenerClass = null;     //com.baidu.mobads.AdViewListener
    Object baiduAd = null;            //com.baidu.mobads.AdView实例化对象
    Object[] baiduListenerArgs = null;
    Class[] baiduListenerTypes = null;
    Object baiduListenerProxy = null;
    BaiduListenerHandler baiduHandler = null;
    Method baiduSetSidMethod = null;
    Method baiduSetListenerMethod = null;
    Constructor baiduConstructor = null;

    /**
     * This is the same object as baiduAd, cast to a layout so it can be added to a container.
     */
    RelativeLayout baiduView = null;
    /**
     * The gdt handles are resolved in initGdt. gdtConstructor is whichever public constructor
     * takes four parameters.
     */
    Class gdtViewClass = null;
    Class gdtSizeClass = null;
    Class[] gdtCtorTypes = null;
    Class<?> gdtListenerClass = null;
    Object gdtAd = null;
    GdtListenerHandler gdtHandler = null;
    Object gdtListenerProxy = null;
    Class[] gdtListenerTypes = null;
    Object[] gdtListenerArgs = null;
    Method gdtSetListenerMethod = null;
    Method gdtLoadMethod = null;
    Object[] emptyArgs = new Object[0];
    Constructor gdtConstructor = null;

    /**
     * This is the same object as gdtAd, cast for adding to adContainer.
     */
    FrameLayout gdtView = null;
    /**
     * The anwo handles are resolved in initAnwo and reused by loadAnwoAd.
     */
    Class anwoErrorCodeClass = null;
    Method anwoGetErrorCodeMethod = null;
    Class anwoViewClass = null;          //com.sixth.adwoad.AdwoAdView
    Class<?> anwoListenerClass = null;       //com.sixth.adwoad.AdListener
    Object anwoAd = null;                //com.sixth.adwoad.AdwoAdView 实例化对象
    AnwoListenerHandler anwoHandler = null;
    Class[] anwoListenerTypes = null;
    Object anwoListenerProxy = null;
    Object[] anwoListenerArgs = null;
    Method anwoSetListenerMethod = null;
    Constructor anwoConstructor = null;
    RelativeLayout anwoView = null;

    /**
     * The inmobi handles are resolved in initInmobi. inmobiLoadMethod is invoked both when the
     * banner is built and when it is added to the container.
     */
    Class inmobiSdkClass = null;         //com.inmobi.sdk.InMobiSdk
    Class inmobiBannerClass = null;      //com.inmobi.ads.InMobiBanner
    Class<?> inmobiListenerClass = null;    //com.inmobi.ads.InMobiBanner.BannerAdListener
    Object inmobiInitResult = null;
    Object inmobiAd = null;              //com.inmobi.ads.InMobiBanner 实例化对象
    InmobiListenerHandler inmobiHandler = null;
    Class[] inmobiListenerTypes = null;
    Class[] inmobiRefreshTypes = null;
    Object[] inmobiListenerArgs = null;
    Object inmobiListenerProxy = null;
    Method inmobiInitMethod = null;
    Method inmobiSetListenerMethod = null;
    Method inmobiRefreshMethod = null;
    Method inmobiLoadMethod = null;
    Class[] inmobiInitTypes = null;
    Object inmobiSdk = null;           //InmobiSdk
    RelativeLayout inmobiView = null;

    /**
     * The instance is created lazily by getInstance. showAdOfType reads adType through this shared
     * instance, not through this.
     */
    public static AdManager instance;
    public String packageName = "";
    public String configFileName = "configAD.xml";
    public String updateUrl = "https://config.example/update/";
    AdListener listener;
    /**
     * parseConfig fills these three values and saveConfig reads them. Update times are compared as
     * strings, so they must share one fixed-width format.
     */
    public String configUpdateTime = "";
    public String configInterval = "";
    public String adState = "";
    AdStatus statusHolder = new AdStatus();
    /**
     * initAds sets this to true after all four init calls, even if some of them failed.
     * scheduleRequest uses it to choose between a config request and a delayed retry.
     */
    public boolean initialized = false;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Looks up the PackageInfo for the app's own package, so a lookup failure is caught, logged,
     * and the method returns null. On success it stores the name in packageName and returns it.
     */
    String loadPackageName(Context context) {
        try {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            String version = pi.versionName;
            int versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
            packageName = pkgName;
            return packageName;
        } catch (Exception e) {
            Log.e("", "异常：" + e.getMessage());
        }
        return null;
    }

    /**
     * Rounds dp times the screen density. For example, 320 dp at density 2.0 gives 640 px. This
     * needs context, so init must run first.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Walks the XML as a stream of pull events, decoded as gbk. The first event is START_DOCUMENT,
     * which creates the list before any tag is seen. An empty document therefore gives an empty
     * list.
     */
    public List<AdItem> parseConfig(InputStream inStream) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inStream, "gbk");
        AdItem adItem = null;
        List<AdItem> adItems = null;

        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                // nextText reads the text of a leaf element and moves to its end tag. Field tags
                // such as ADNAME must be inside an ad element, because before the first ad start
                // tag adItem is null.
                case XmlPullParser.START_TAG:
                    if (("updatetime").equals(parser.getName())) {
                        configUpdateTime = parser.nextText();//更新时间
                    } else if (("adstate").equals(parser.getName())) {
                        adState = parser.nextText();//广告状态
                    } else if (("interval").equals(parser.getName())) {
                        configInterval = parser.nextText();//广告申请间隔时间
                    } else if ("ad".equals(parser.getName())) {
                        // Each ad start tag begins a new item. The fields that follow overwrite
                        // only that item.
                        adItem = new AdItem(this);
                    } else if (("ADNAME").equals(parser.getName())) {
                        adItem.setName(parser.nextText());
                    } else if (("APPID").equals(parser.getName())) {
                        adItem.setAppId(parser.nextText());
                    } else if (("PLACEID").equals(parser.getName())) {
                        adItem.setPlaceId(parser.nextText());
                    } else if (("RATIO").equals(parser.getName())) {
                        adItem.setRatio(parser.nextText());
                    } else if (("OPEN").equals(parser.getName())) {
                        adItem.setOpen(parser.nextText());
                    }
                    break;
                case XmlPullParser.START_DOCUMENT:
                    adItems = new ArrayList<AdItem>();
                    break;
                // Only the closing ad tag adds the item to the list. An ad element that is never
                // closed is therefore dropped.
                case XmlPullParser.END_TAG:
                    if (("ad").equals(parser.getName())) {
                        adItems.add(adItem);
                    }
                    break;
            }
            event = parser.next();
        }
        return adItems;
    }

    /**
     * The type 1 to 4 follows pickAdType's numbering, and any other value does nothing. If that
     * network has no ad object yet, it is built first. Its view is swapped in only when adType
     * names a different network. This method never changes adType itself. Any exception, including
     * addView with a null view, is caught and logged.
     */
    public void showAdOfType(int adType) {
        Logger.log("InitAD", "根据随机数加载广告到界面=" + adType);
        Logger.log("InitAD", "已经展示的广告类型=" + AdManager.getInstance().getAdType());

        try {
            switch (adType) {
                case 1:
                    Logger.log("InitAD", "loadview_baidu=" + baiduAd);
                    baiduTries = 0;
                    if (baiduAd != null) {
                        if (AdManager.getInstance().getAdType() != AdType.baidu) {
                            // Only the baidu view goes into mainContainer. The other three replace
                            // the contents of adContainer.
                            mainContainer.removeAllViews();
                            addBaiduView();
                        }
                    } else {
                        // loadBaiduAd swallows its own errors. If it fails, baiduView keeps its
                        // previous value, which may be null.
                        loadBaiduAd();
                        if (AdManager.getInstance().getAdType() != AdType.baidu) {
                            mainContainer.removeAllViews();
                            addBaiduView();
                        }
                    }
                    break;
                case 2:
                    Logger.log("InitAD", "loadview_gdt=" + gdtAd);
                    gdtTries = 0;
                    if (gdtAd != null) {
                        if (AdManager.getInstance().getAdType() != AdType.gdt) {
                            adContainer.removeAllViews();
                            addGdtView();
                        }
                    } else {
                        loadGdtAd();
                        if (AdManager.getInstance().getAdType() != AdType.gdt) {
                            adContainer.removeAllViews();
                            addGdtView();
                        }
                    }
                    break;
                case 3:
                    Logger.log("InitAD", "loadview_anwo=" + anwoAd);
                    anwoTries = 0;
                    if (anwoAd != null) {
                        if (AdManager.getInstance().getAdType() != AdType.anwo) {
                            adContainer.removeAllViews();
                            addAnwoView();
                        }
                    } else {
                        loadAnwoAd();
                        if (AdManager.getInstance().getAdType() != AdType.anwo) {
                            adContainer.removeAllViews();
                            addAnwoView();
                        }
                    }
                    break;
                case 4:
                    Logger.log("InitAD", "loadview_inmobi=" + inmobiAd);
                    inmobiTries = 0;
                    if (inmobiAd != null) {
                        if (AdManager.getInstance().getAdType() != AdType.inmobi) {
                            adContainer.removeAllViews();
                            addInmobiView();
                        }
                    } else {
                        loadInmobiAd();
                        if (AdManager.getInstance().getAdType() != AdType.inmobi) {
                            adContainer.removeAllViews();
                            addInmobiView();
                        }
                    }
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("Exception", "异常：" + e.getMessage());
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    /**
     * Must run before any method that touches context or the containers. For a 1080 x 1920 screen,
     * the banner is 1080 x 162 px. It also resets adType to none, so the first showAdOfType call
     * always adds a view.
     */
    public void init(
            Context context,
            ViewGroup mainContainer, ViewGroup adContainer
    ) {
        this.context = context;
        this.mainContainer = mainContainer;
        this.adContainer = adContainer;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        bannerWidth = Math.min(screenWidth, screenHeight);
        bannerHeight = bannerWidth * 3 / 20;

        baiduParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        baiduParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        baiduParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setAdType(AdType.none);

        // The close button gets its image and click handler here, but this method does not add it
        // to any container.
        closeButton = new ImageView(context);
        closeButton.setImageResource(ResIds.close);
        closeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        closeButton.setOnClickListener(new CloseClickListener(this));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The ad container starts hidden. It fills the parent's width and is only as tall as its
        // content.
        this.adContainer.setVisibility(View.INVISIBLE);
        this.adContainer.setLayoutParams(layoutParams);
    }

    /**
     * Merges the parsed config with SharedPreferences and copies the result into the static
     * fields. Every exception is swallowed. A RATIO that is not a number stops the loop part-way:
     * the statics are partly updated and nothing is committed.
     */
    public void saveConfig(List<AdItem> adItems) {
        try {
            String pkgName = context.getPackageName();
            SharedPreferences sPreferences = context.getSharedPreferences(pkgName, Context.MODE_PRIVATE);
            // On the first run, with no saved flag, the network config is stored as is and loaded
            // into the statics.
            if (!sPreferences.getBoolean("configsave", false)) {
                sPreferences = context.getSharedPreferences(pkgName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sPreferences.edit();
                editor.putString("configtime", configUpdateTime);
                editor.putString("adstate", adState);
                editor.putString("interval", configInterval);
                adInterval = configInterval;
                for (int i = 0; i < adItems.size(); i++) {
                    AdItem adItem = adItems.get(i);
                    if (("baidu").equals(adItem.getName())) {
                        editor.putString("baiduAPPID", adItem.getAppId());
                        editor.putString("baiduPLACEID", adItem.getPlaceId());
                        editor.putString("baiduOpen", adItem.getOpen());
                        editor.putString("baiduRATIO", adItem.getRatio());
                        baiduAppId = adItem.getAppId();
                        baiduPlaceId = adItem.getPlaceId();
                        baiduRatio = Double.parseDouble(adItem.getRatio());
                    }
                    if (("gdt").equals(adItem.getName())) {
                        editor.putString("gdtAPPID", adItem.getAppId());
                        editor.putString("gdtPLACEID", adItem.getPlaceId());
                        editor.putString("gdtOpen", adItem.getOpen());
                        editor.putString("gdtRATIO", adItem.getRatio());
                        gdtAppId = adItem.getAppId();
                        gdtPlaceId = adItem.getPlaceId();
                        gdtRatio = Double.parseDouble(adItem.getRatio());
                    }
                    // For anwo only the app id, open flag and ratio are stored, with no place id.
                    if (("anwo").equals(adItem.getName())) {
                        editor.putString("anwoAPPID", adItem.getAppId());
                        editor.putString("anwoOpen", adItem.getOpen());
                        editor.putString("anwoRATIO", adItem.getRatio());
                        anwoAppId = adItem.getAppId();
                        anwoRatio = Double.parseDouble(adItem.getRatio());
                    }
                    if (("inmobi").equals(adItem.getName())) {
                        editor.putString("inmobiAPPID", adItem.getAppId());
                        editor.putString("inmobiPLACEID", adItem.getPlaceId());
                        editor.putString("inmobiOpen", adItem.getOpen());
                        editor.putString("inmobiRATIO", adItem.getRatio());
                        inmobiAppId = adItem.getAppId();
                        inmobiPlaceId = adItem.getPlaceId();
                        inmobiRatio = Double.parseDouble(adItem.getRatio());
                    }
                }
                editor.putBoolean("configsave", true);
                editor.commit();
            } else {
                Logger.log("localconfig", "对比配置");
                String localConfigTime = sPreferences.getString("configtime", "");
                Logger.log("localconfig", "本地更新时间" + localConfigTime);
                Logger.log("localconfig", "网络更新时间" + configUpdateTime);
                // Compares the strings character by character. For example, "2018-01-02 ..." sorts
                // after "2018-01-01 ...", so the network copy wins. An empty network time never
                // sorts after a saved one, so the saved values are used.
                if (configUpdateTime.compareTo(localConfigTime) > 0) {
                    Logger.log("localconfig", "网络配置更新，选用网络配置");
                    sPreferences = context.getSharedPreferences(pkgName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sPreferences.edit();
                    editor.putString("configtime", configUpdateTime);
                    editor.putString("adstate", adState);
                    editor.putString("interval", configInterval);
                    adInterval = configInterval;
                    Logger.log("localconfig", "网络配置使用并更新到本地");
                    Logger.log("localconfig", "网络配置更新时间" + configUpdateTime + "\n");
                    Logger.log("localconfig", "申请间隔时间" + adInterval + "\n");
                    for (int i = 0; i < adItems.size(); i++) {
                        AdItem adItem = adItems.get(i);
                        if (("baidu").equals(adItem.getName())) {
                            editor.putString("baiduAPPID", adItem.getAppId());
                            editor.putString("baiduPLACEID", adItem.getPlaceId());
                            editor.putString("baiduOpen", adItem.getOpen());
                            baiduAppId = adItem.getAppId();
                            baiduPlaceId = adItem.getPlaceId();
                            baiduRatio = Double.parseDouble(adItem.getRatio());
                        }

                        if (("gdt").equals(adItem.getName())) {
                            editor.putString("gdtAPPID", adItem.getAppId());
                            editor.putString("gdtPLACEID", adItem.getPlaceId());
                            editor.putString("gdtOpen", adItem.getOpen());
                            gdtAppId = adItem.getAppId();
                            gdtPlaceId = adItem.getPlaceId();
                            gdtRatio = Double.parseDouble(adItem.getRatio());
                        }
                        if (("anwo").equals(adItem.getName())) {
                            editor.putString("anwoAPPID", adItem.getAppId());
                            editor.putString("anwoOpen", adItem.getOpen());
                            anwoAppId = adItem.getAppId();
                            anwoRatio = Double.parseDouble(adItem.getRatio());
                        }
                        if (("inmobi").equals(adItem.getName())) {
                            editor.putString("inmobiAPPID", adItem.getAppId());
                            editor.putString("inmobiPLACEID", adItem.getPlaceId());
                            editor.putString("inmobiOpen", adItem.getOpen());
                            inmobiAppId = adItem.getAppId();
                            inmobiPlaceId = adItem.getPlaceId();
                            inmobiRatio = Double.parseDouble(adItem.getRatio());
                        }
                    }
                    // Ratios are written from the statics after the loop. A network missing from
                    // the new config therefore keeps its earlier in-memory share in storage too.
                    editor.putString("baiduRATIO", String.valueOf(baiduRatio));
                    editor.putString("gdtRATIO", String.valueOf(gdtRatio));
                    editor.putString("anwoRATIO", String.valueOf(anwoRatio));
                    editor.putString("inmobiRATIO", String.valueOf(inmobiRatio));

                    editor.putBoolean("configsave", true);
                    editor.commit();
                } else {
                    Logger.log("localconfig", "网络配置不是最新的，选用本地保存的配置");
                    // Falls back to the stored values, or to 0.25 per network when a key is
                    // missing. The network config is ignored completely in this branch.
                    adInterval = sPreferences.getString("interval", "60000");
                    baiduAppId = sPreferences.getString("baiduAPPID", "");
                    baiduPlaceId = sPreferences.getString("baiduPLACEID", "");
                    baiduRatio = Double.parseDouble(sPreferences.getString("baiduRATIO", "0.25"));
                    gdtAppId = sPreferences.getString("gdtAPPID", "");
                    gdtPlaceId = sPreferences.getString("gdtPLACEID", "");
                    gdtRatio = Double.parseDouble(sPreferences.getString("gdtRATIO", "0.25"));
                    anwoAppId = sPreferences.getString("anwoAPPID", "");
                    anwoRatio = Double.parseDouble(sPreferences.getString("anwoRATIO", "0.25"));
                    inmobiAppId = sPreferences.getString("inmobiAPPID", "");
                    inmobiPlaceId = sPreferences.getString("inmobiPLACEID", "");
                    inmobiRatio = Double.parseDouble(sPreferences.getString("inmobiRATIO", "0.25"));
                    Logger.log("localconfig", "本地配置使用");
                    Logger.log(
                            "localconfig",
                            "本地配置" + sPreferences.getString("configtime", "2017-12-12") + "\n"
                    );
                    Logger.log(
                            "localconfig",
                            "本地配置申请间隔时间" + sPreferences.getString("interval", "60000") + "\n"
                    );
                    Logger.log(
                            "localconfig",
                            "本地配置：baiduAPPID=" + baiduAppId +
                                    ",baiduPLACEID=" + baiduPlaceId +
                                    ",baiduRATIO=" + baiduRatio + "\n"
                    );
                    Logger.log(
                            "localconfig",
                            "本地配置：gdtAPPID=" + gdtAppId +
                                    ",gdtPLACEID=" + gdtPlaceId +
                                    ",gdtRATIO=" + gdtRatio + "\n"
                    );
                    Logger.log(
                            "localconfig",
                            "本地配置：anwoAPPID=" + anwoAppId +
                                    ",anwoRATIO=" + anwoRatio + "\n"
                    );
                    Logger.log(
                            "localconfig",
                            "本地配置：inmobiAPPID=" + inmobiAppId +
                                    ",inmobiPLACEID=" + inmobiPlaceId +
                                    ",inmobiRATIO=" + inmobiRatio + "\n"
                    );
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the four setups in a fixed order. Each init catches its own errors and zeroes its
     * network's share, so a failure rescales the ratios before the next network starts.
     * initialized becomes true either way.
     */
    public void initAds() {
        Logger.log(
                "initAD",
                "配置：baiduAPPID=" + baiduAppId +
                        ",baiduPLACEID=" + baiduPlaceId +
                        ",baiduRATIO=" + baiduRatio + "\n"
        );
        Logger.log(
                "initAD",
                "配置：gdtAPPID=" + gdtAppId +
                        ",gdtPLACEID=" + gdtPlaceId +
                        ",gdtRATIO=" + gdtRatio + "\n"
        );
        Logger.log(
                "initAD",
                "配置：anwoAPPID=" + anwoAppId +
                        ",anwoRATIO=" + anwoRatio + "\n"
        );
        Logger.log(
                "initAD",
                "配置：inmobiAPPID=" + inmobiAppId +
                        ",inmobiPLACEID=" + inmobiPlaceId +
                        ",inmobiRATIO=" + inmobiRatio + "\n"
        );

        initBaidu();
        initGdt();
        initAnwo();
        initInmobi();
        initialized = true;
    }

    // Sets the ratio of the given network to zero and rescales the others so they sum to 1
    public void zeroRateAndNormalize(int i) {
        // The index here starts at 0 (0 baidu to 3 inmobi), one below pickAdType's numbering.
        if (i == 0) {
            baiduRatio = 0;
        }
        if (i == 1) {
            gdtRatio = 0;
        }
        if (i == 2) {
            anwoRatio = 0;
        }
        if (i == 3) {
            inmobiRatio = 0;
        }
        // max is the sum of the shares left after zeroing. If every share is zero, no division
        // happens because each one is guarded.
        double max = 0;
        max += baiduRatio;
        max += gdtRatio;
        max += anwoRatio;
        max += inmobiRatio;
        // Each remaining share is divided by the total and rounded half-up to two decimals.
        // Starting from 0.25 each and zeroing gdt gives max 0.75 and three shares of 0.33. Those
        // add up to 0.99, so pickAdType returns 0 for draws above 0.99.
        if (baiduRatio != 0) {
            baiduRatio = baiduRatio / max;
            BigDecimal data0 = new BigDecimal(baiduRatio);
            baiduRatio = data0.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        if (gdtRatio != 0) {
            gdtRatio = gdtRatio / max;
            BigDecimal data1 = new BigDecimal(gdtRatio);
            gdtRatio = data1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        if (anwoRatio != 0) {
            anwoRatio = anwoRatio / max;
            BigDecimal data2 = new BigDecimal(anwoRatio);
            anwoRatio = data2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        if (inmobiRatio != 0) {
            inmobiRatio = inmobiRatio / max;
            BigDecimal data3 = new BigDecimal(inmobiRatio);
            inmobiRatio = data3.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        Logger.log("分配率总和未能达到100%，弥补不足的分配率", "rate0=" + baiduRatio);
        Logger.log("分配率总和未能达到100%，弥补不足的分配率", "rate1=" + gdtRatio);
        Logger.log("分配率总和未能达到100%，弥补不足的分配率", "rate2=" + anwoRatio);
        Logger.log("分配率总和未能达到100%，弥补不足的分配率", "rate3=" + inmobiRatio);
    }

    // Weighted random choice of the ad network (1 baidu, 2 gdt, 3 anwo, 4 inmobi; 0, none, where
    // the rounded shares fall short of 1)
    public int pickAdType() {
        int random = 0;
        // Math.random draws from [0, 1). Each range is closed at both ends, so a draw exactly on a
        // boundary goes to the earlier network. With baidu 0.33, gdt 0, anwo 0.33 and inmobi 0.33,
        // a draw of 0.5 misses the first two tests and returns 3. A zero-width range can never
        // win, because its only point is already caught by the range before it.
        double rand = Math.random();
        if (rand >= 0 && rand <= baiduRatio) {
            random = 1;
        } else if (rand >= baiduRatio && rand <= baiduRatio + gdtRatio) {
            random = 2;
        } else if (rand >= baiduRatio + gdtRatio && rand <= baiduRatio + gdtRatio + anwoRatio) {
            random = 3;
        } else if (rand >= baiduRatio + gdtRatio + anwoRatio && rand <= baiduRatio + gdtRatio + anwoRatio + inmobiRatio) {
            random = 4;
        }
        return random;
    }

    public RelativeLayout getBaiduView() {
        return baiduView;
    }

    /**
     * Errors here, such as a missing class or method, zero this network's share. An error inside
     * loadBaiduAd is caught there instead and leaves the share unchanged.
     */
    public void initBaidu() {
        try {
            baiduAdClass = Class.forName("com.baidu.mobads.AdView");
            baiduListenerClass = Class.forName("com.baidu.mobads.AdViewListener");
            baiduSetSidMethod = baiduAdClass.getDeclaredMethod("setAppSid", Context.class, String.class);
            // The sid call receives the Class object as its receiver, together with the context
            // and the app id from saveConfig.
            baiduSetSidMethod.invoke(baiduAdClass, context, baiduAppId);

            Class[] baiduCtorTypes = new Class[2];
            baiduCtorTypes[0] = Context.class;
            baiduCtorTypes[1] = String.class;
            baiduConstructor = baiduAdClass.getConstructor(baiduCtorTypes);
            baiduHandler = new BaiduListenerHandler();
            baiduListenerTypes = new Class[1];
            baiduListenerTypes[0] = baiduListenerClass;
            // Every call the SDK makes on the listener interface is routed to
            // BaiduListenerHandler.invoke through this proxy.
            baiduListenerProxy = Proxy.newProxyInstance(baiduAdClass.getClassLoader(), baiduListenerTypes, baiduHandler);
            baiduListenerArgs = new Object[1];
            baiduListenerArgs[0] = baiduListenerProxy;

            loadBaiduAd();
        } catch (Exception e) {
            zeroRateAndNormalize(0);
            Logger.log("initClassload_baidu", "异常：" + e.getMessage());
        }
    }

    /**
     * Builds a new ad view on every call, using the place id, and attaches the shared listener
     * proxy. If initBaidu failed, baiduConstructor is null: the exception is logged and baiduAd
     * keeps its old value.
     */
    public void loadBaiduAd() {
        try {
            baiduAd = baiduConstructor.newInstance(context, baiduPlaceId);
            baiduSetListenerMethod = baiduAdClass.getDeclaredMethod("setListener", baiduListenerTypes);
            baiduSetListenerMethod.invoke(baiduAd, baiduListenerArgs);
            baiduView = (RelativeLayout) baiduAd;
        } catch (Exception e) {
            Logger.log("loadAdBaidu", e.getMessage());
        }
    }

    /**
     * Attaches the view at the top, centered. addView throws if baiduView is still null.
     */
    public void addBaiduView() {
        mainContainer.addView(baiduView, baiduParams);
    }

    /**
     * Calls the SDK's destroy method if an ad exists, then drops the references. The next
     * showAdOfType(1) then goes through loadBaiduAd. baiduView is not cleared.
     */
    public void destroyBaidu() {
        try {
            if (baiduAd != null) {
                Method baiduDestroyMethod = baiduAdClass.getDeclaredMethod("destroy");
                baiduDestroyMethod.invoke(baiduAd);
            }
            baiduAd = null;
            baiduSetListenerMethod = null;
        } catch (Exception e) {
            Logger.log("baiduDestroy", e.getMessage());
        }
    }

    public FrameLayout getGdtView() {
        return gdtView;
    }

    /**
     * Errors here zero gdt's share through index 1.
     */
    public void initGdt() {
        try {
            gdtViewClass = Class.forName("com.qq.e.ads.banner.BannerView");
            gdtSizeClass = Class.forName("com.qq.e.ads.banner.ADSize");
            gdtListenerClass = Class.forName("com.qq.e.ads.banner.BannerADListener");
            Constructor[] gdtCtors = gdtViewClass.getDeclaredConstructors();
            // loadGdtAd calls the constructor with four arguments (context, null, app id, place
            // id), so the one that takes exactly four is kept.
            for (int i = 0; i < gdtCtors.length; i++) {
                if (gdtCtors[i].getParameterTypes().length == 4) {
                    gdtCtorTypes = gdtCtors[i].getParameterTypes();
                }
            }
            // getConstructor finds only public constructors. If the four-argument one is not
            // public, this throws and the share is zeroed. If several have four parameters, the
            // last one found is used.
            gdtConstructor = gdtViewClass.getConstructor(gdtCtorTypes);
            gdtHandler = new GdtListenerHandler();
            gdtListenerTypes = new Class[1];
            gdtListenerTypes[0] = gdtListenerClass;
            gdtListenerProxy = Proxy.newProxyInstance(
                    gdtViewClass.getClassLoader(),
                    gdtListenerTypes,
                    gdtHandler
            );
            gdtListenerArgs = new Object[1];
            gdtListenerArgs[0] = gdtListenerProxy;
            loadGdtAd();
        } catch (Exception e) {
            zeroRateAndNormalize(1);
            Logger.log("initClassload_gdt", "异常：" + e.getMessage());
        }
    }

    /**
     * Passes null as the second constructor argument. Unlike the other networks, the SDK's load
     * call is not made here; addGdtView makes it.
     */
    public void loadGdtAd() {
        try {
            gdtAd = gdtConstructor.newInstance(context, null, gdtAppId, gdtPlaceId);
            gdtSetListenerMethod = gdtViewClass.getDeclaredMethod(
                    "setADListener",
                    gdtListenerTypes
            );
            gdtSetListenerMethod.invoke(gdtAd, gdtListenerArgs);
            gdtView = (FrameLayout) gdtAd;
        } catch (Exception e) {
            Logger.log("loadAdGdt", e.getMessage());
        }
    }

    /**
     * Adds the view with baiduParams, then resolves and calls loadAD. A request is therefore made
     * every time the gdt view is put back on screen.
     */
    public void addGdtView() {
        try {
            adContainer.addView(gdtView, baiduParams);
            gdtLoadMethod = gdtViewClass.getDeclaredMethod("loadAD");
            gdtLoadMethod.invoke(gdtAd);
        } catch (Exception e) {
            Logger.log("loadAdGdt", e.getMessage());
        }
    }

    /**
     * Calls destroy only when an ad exists, then clears the ad and both cached methods. gdtView
     * keeps its old object.
     */
    public void destroyGdt() {
        try {
            if (gdtAd != null) {
                Method gdtDestroyMethod = gdtViewClass.getDeclaredMethod("destroy");
                gdtDestroyMethod.invoke(gdtAd);
            }
            gdtAd = null;
            gdtSetListenerMethod = null;
            gdtLoadMethod = null;
        } catch (Exception e) {
            Logger.log("gdtDestroy", e.getMessage());
        }
    }

    public RelativeLayout getAnwoView() {
        return anwoView;
    }

    /**
     * The error-code class and its getter are resolved before the view classes. If they are
     * missing, anwo is disabled through index 2 as well.
     */
    public void initAnwo() {
        try {
            anwoErrorCodeClass = Class.forName("com.sixth.adwoad.ErrorCode");
            anwoGetErrorCodeMethod = anwoErrorCodeClass.getDeclaredMethod("getErrorCode");
            anwoViewClass = Class.forName("com.sixth.adwoad.AdwoAdView");
            anwoListenerClass = Class.forName("com.sixth.adwoad.AdListener");
            Class[] anwoCtorTypes = new Class[4];
            anwoCtorTypes[0] = Context.class;
            anwoCtorTypes[1] = String.class;
            anwoCtorTypes[2] = boolean.class;
            anwoCtorTypes[3] = int.class;
            anwoConstructor = anwoViewClass.getConstructor(anwoCtorTypes);
            anwoHandler = new AnwoListenerHandler();
            anwoListenerTypes = new Class[1];
            anwoListenerTypes[0] = anwoListenerClass;
            anwoListenerProxy = Proxy.newProxyInstance(
                    anwoViewClass.getClassLoader(),
                    anwoListenerTypes,
                    anwoHandler
            );
            anwoListenerArgs = new Object[1];
            anwoListenerArgs[0] = anwoListenerProxy;
            loadAnwoAd();
        } catch (Exception e) {
            zeroRateAndNormalize(2);
            Logger.log("initClassload_anwo", "异常：" + e.getMessage());
        }
    }

    /**
     * Each call also creates fresh layout params, centered horizontally with no top rule. A
     * failure is logged and leaves anwoAd and anwoParams as they were.
     */
    public void loadAnwoAd() {
        try {
            anwoAd = anwoConstructor.newInstance(context, anwoAppId, false, 20);
            anwoSetListenerMethod = anwoViewClass.getDeclaredMethod(
                    "setListener",
                    anwoListenerTypes
            );
            anwoSetListenerMethod.invoke(anwoAd, anwoListenerArgs);
            anwoParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            anwoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            anwoView = (RelativeLayout) anwoAd;
        } catch (Exception e) {
            Logger.log("loadAdAnwo", e.getMessage());
        }
    }

    /**
     * anwoParams is set only by a successful loadAnwoAd. Until then it is null.
     */
    public void addAnwoView() {
        adContainer.addView(anwoView, anwoParams);
    }

    /**
     * Drops the references without any SDK teardown call. A view already attached stays in
     * adContainer until that container is cleared.
     */
    public void clearAnwo() {
        anwoAd = null;
        anwoSetListenerMethod = null;
    }

    public RelativeLayout getInmobiView() {
        return inmobiView;
    }

    /**
     * Creates an SDK object with its no-argument constructor and calls init with the context and
     * app id. Any failure zeroes index 3. The load method is resolved here once so that
     * loadInmobiAd and addInmobiView can call it.
     */
    public void initInmobi() {
        try {
            inmobiSdkClass = Class.forName("com.inmobi.sdk.InMobiSdk");
            inmobiSdk = inmobiSdkClass.newInstance();
            inmobiBannerClass = Class.forName("com.inmobi.ads.InMobiBanner");
            inmobiListenerClass = Class.forName(
                    "com.inmobi.ads.InMobiBanner$BannerAdListener"
            );
            inmobiInitTypes = new Class[2];
            inmobiInitTypes[0] = Context.class;
            inmobiInitTypes[1] = String.class;
            inmobiInitMethod = inmobiSdkClass.getDeclaredMethod("init", inmobiInitTypes);
            Class[] inmobiCtorTypes = new Class[2];
            inmobiCtorTypes[0] = Context.class;
            inmobiCtorTypes[1] = long.class;
            inmobiConstructor = inmobiBannerClass.getConstructor(inmobiCtorTypes);
            inmobiHandler = new InmobiListenerHandler();
            inmobiListenerTypes = new Class[1];
            inmobiListenerTypes[0] = inmobiListenerClass;
            inmobiListenerProxy = Proxy.newProxyInstance(
                    inmobiBannerClass.getClassLoader(),
                    inmobiListenerTypes,
                    inmobiHandler
            );
            inmobiListenerArgs = new Object[1];
            inmobiListenerArgs[0] = inmobiListenerProxy;
            inmobiLoadMethod = inmobiBannerClass.getDeclaredMethod("load");
            inmobiInitResult = inmobiInitMethod.invoke(inmobiSdk, context, inmobiAppId);
            inmobiRefreshTypes = new Class[1];
            inmobiRefreshTypes[0] = int.class;
            loadInmobiAd();
        } catch (Exception e) {
            zeroRateAndNormalize(3);
            Logger.log("initClassload_inmobi", "异常：" + e.getMessage());
        }
    }

    /**
     * The place id is parsed as a long. An empty or non-numeric id throws here, the error is
     * logged, and inmobiAd stays unchanged.
     */
    public void loadInmobiAd() {
        try {
            inmobiAd = inmobiConstructor.newInstance(
                    (Context) context,
                    Long.parseLong(inmobiPlaceId)
            );
            inmobiSetListenerMethod = inmobiBannerClass.getDeclaredMethod(
                    "setListener",
                    inmobiListenerTypes
            );
            inmobiSetListenerMethod.invoke(inmobiAd, inmobiListenerArgs);
            inmobiRefreshMethod = inmobiBannerClass.getDeclaredMethod(
                    "setRefreshInterval",
                    inmobiRefreshTypes
            );
            // The value 30 is autoboxed to match the int parameter resolved in initInmobi.
            inmobiRefreshMethod.invoke(inmobiAd, 30);
            // Overwrites the shared banner size in pixels. At density 3.0, 320 x 50 dp becomes 960
            // x 150 px. The new params use this fixed size, top-aligned and centered.
            bannerWidth = dpToPx(320);
            bannerHeight = dpToPx(50);

            inmobiParams = new RelativeLayout.LayoutParams(
                    bannerWidth,
                    bannerHeight
            );
            inmobiParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            inmobiParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // load is called here and again in addInmobiView. Building and then showing a new
            // banner therefore calls it twice.
            inmobiLoadMethod.invoke(inmobiAd);

            inmobiView = (RelativeLayout) inmobiAd;
        } catch (Exception e) {
            Logger.log("loadAdInmobi", e.getMessage());
        }
    }

    /**
     * An error, including a null inmobiAd, is logged rather than thrown.
     */
    public void addInmobiView() {
        try {
            adContainer.addView(inmobiView, inmobiParams);
            inmobiLoadMethod.invoke(inmobiAd);
        } catch (Exception e) {
            Logger.log("addAD_inmobiView", "异常：" + e.getMessage());
        }
    }

    /**
     * Drops the references and the init result without calling any SDK teardown. The next
     * showAdOfType(4) builds a new banner.
     */
    public void clearInmobi() {
        inmobiInitResult = null;
        inmobiAd = null;
        inmobiSetListenerMethod = null;
    }

    /**
     * Clears the four fail counters. gdt and baidu are torn down through their SDK destroy calls,
     * while anwo and inmobi are only dereferenced. Each network's next showAdOfType call rebuilds
     * its ad.
     */
    public void resetAll() {
        baiduFailCount = 0;
        gdtFailCount = 0;
        anwoFailCount = 0;
        inmobiFailCount = 0;
        destroyBaidu();
        destroyGdt();
        clearAnwo();
        clearInmobi();
    }

    public AdType getAdType() {
        return adType;
    }

    /**
     * Before initAds has run, this starts a config request task. After that, it posts retryTask to
     * mainHandler with a 1000 ms delay.
     */
    public void scheduleRequest() {
        if (!initialized) {
            ConfigRequestTask task = new ConfigRequestTask(this);
            task.execute(new String[0]);
        } else {
            mainHandler.postDelayed(retryTask, 1000);
        }
    }
}
