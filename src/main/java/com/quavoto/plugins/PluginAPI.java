/*
 * Static entry point between a game engine and the channel, statistics and ad plugins: init picks
 * an engine bridge, builds channelList and statsList from config, starts background setup and
 * registers lifecycle listeners. Ad requests look up a ControlItem through PluginHelp, raise a
 * PluginStatusControl playing flag and then post the module call to the main thread. Results go to
 * the caller's callback, or to enginePlatform when the engine calls the overload without one. Call
 * init first and doActivityOnCreate before any login dialog can show, since both reset the shared
 * AppConfig context that later calls read.
 */
package com.quavoto.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.widget.Toast;

import com.quavoto.plugin.func.UserManager;
import com.quavoto.plugin.helper.AppConfig;
import com.quavoto.plugin.helper.GlobalHandler;
import com.quavoto.plugin.helper.PropertyHelper;
import com.quavoto.plugin.inf.ChannelBase;
import com.quavoto.plugin.inf.StatsBase;
import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.callbacks.BooleanResultCB;
import com.quavoto.plugins.callbacks.PayCallback;
import com.quavoto.plugins.callbacks.StringResultCB;
import com.quavoto.plugins.item.ControlItem;
import com.quavoto.plugins.item.DisplayInfo;
import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.log.LogManager;
import com.quavoto.plugins.module.BannerUtil;
import com.quavoto.plugins.module.SProduct;
import com.quavoto.plugins.module.SType;
import com.quavoto.plugins.module.products.Module;
import com.quavoto.plugins.platform.Cocos3SDK;
import com.quavoto.plugins.platform.CocosSDK;
import com.quavoto.plugins.platform.LayaBoxSDK;
import com.quavoto.plugins.platform.PlatformBase;
import com.quavoto.plugins.run.GlobalConfigRunnable;
import com.quavoto.plugins.run.SDKInitRunnable;
import com.quavoto.privacy.ProtocolDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginAPI {
    /**
     * 游戏引擎接口实现 如果增加了新的游戏引擎，则只需要增加一个PlatformBase的衍生类，并且在initPlatform中，获取该游戏引擎的反射类，并初始化enginePlatform对象即可。
     */
    private static PlatformBase enginePlatform;

    /**
     * Each probe runs even after an earlier one succeeds, so a later match replaces an earlier
     * one: with both Cocos bridges present, CocosSDK wins, and LayaBoxSDK wins over both.
     * Class.forName throws when a bridge class is absent, and the empty catch skips it.
     * PlatformBase is the fallback when no bridge is found.
     */
    private static void initPlatform() {
        try {
            Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
            enginePlatform = new Cocos3SDK();
        } catch (Exception e) {
        }
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
            enginePlatform = new CocosSDK();
        } catch (Exception e) {
        }
        try {
            Class.forName("layaair.game.browser.ConchJNI");
            enginePlatform = new LayaBoxSDK();
        } catch (Exception e) {
        }
        if (enginePlatform == null) {
            enginePlatform = new PlatformBase();
        }
    }

    /**
     * 所有的channel列表
     */
    public final static ArrayList<ChannelBase> channelList = new ArrayList<>();

    /**
     * 所有的统计器
     */
    public final static ArrayList<StatsBase> statsList = new ArrayList<>();

    /**
     * Empty until init reads the "channelId" config key, so getChannel() returns "" if called
     * before init.
     */
    public static String channelId = "";

    /**
     * Parsed from the "bannerIsTop" config key in init; doInitSDK passes true to BannerUtil.doInit
     * only when this is 0.
     */
    public static int bannerIsTop = 0;

    /**
     * 通过反射获取对应的channel实例
     *
     * @param context
     * @param channelName
     * @return
     */
    private static ChannelBase getChannel(Context context, String channelName) {
        // Entries come from the "|"-separated "ads" config. Splitting an empty string yields one
        // "" entry, which the empty check below turns into null.
        LogHelper.printI("channelName=" + channelName);
        // The bare names return null here and load no class. The "...game" spellings are remapped
        // to those same short names below and do load a class.
        if (channelName.equals("oppo") || channelName.equals("vivo") || channelName.equals("mi")) {
            return null;
        }

        if (channelName.equals("oppogame")) {
            channelName = "oppo";
        } else if (channelName.equals("vivogame")) {
            channelName = "vivo";
        } else if (channelName.equals("migame")) {
            channelName = "mi";
        } else if (channelName.equals("ucgame")) {
            channelName = "uc";
        }

        if ("".equals(channelName)) return null;

        ChannelBase channel = null;
        try{
            // The class name is the remapped name upper-cased. For example, "oppogame" becomes
            // "oppo" and loads com.quavoto.plugin.plat.ChannelOPPO. A missing class or missing
            // static getInstance is logged, and null is returned.
            Class<?> clazz = Class.forName("com.quavoto.plugin.plat.Channel"+channelName.toUpperCase());
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            channel = (ChannelBase) getInstance.invoke(null);
        }catch (Exception e){
            LogHelper.printE("getChannel Exception: " + channelName);
        }
        return channel;
    }

    /**
     * 获取渠道号
     *
     * @return
     */
    public static String getChannel() {
        return channelId;
    }

    /**
     * 初始化相关插件，最好放在Application里面执行
     *
     * @param context      Application 或 Activity
     * @param stringResult 初始化完成回调
     */
    public static void init(Context context, StringResultCB stringResult) {
        // The engine bridge is chosen before any config is read, so every engine callback below
        // has a non-null enginePlatform.
        initPlatform();
        AppConfig.setContext(context);
        String channels = PropertyHelper.readConfig(context, "ads", "");
        // "[|]" is a character class holding a literal pipe. A bare "|" would be regex alternation
        // and split between every character.
        String[] channelArray = channels.split("[|]");
        for (int i = 0; i < channelArray.length; i++) {
            ChannelBase channel = getChannel(context, channelArray[i]);
            if (channel != null) {
                // channelList keeps the config order. eachChannels, login and loginWithInfo rely
                // on it to decide which channel gets the first chance to handle a call.
                channelList.add(channel);
            }
        }

        //添加统计器
        for (int i = 0; i < channelList.size(); i++) {
            final ChannelBase channelBase = channelList.get(i);
            // A channel that also implements StatsBase is added to statsList as the same instance,
            // so sendEvent reaches it without a separate registration.
            if (StatsBase.class.isAssignableFrom(channelBase.getClass())) {
                statsList.add((StatsBase) channelBase);
            }
        }
        channelId = PropertyHelper.readConfig(AppConfig.getContext(), "channelId", "");
        // Integer.parseInt throws NumberFormatException out of init if the value is not a decimal
        // integer. The same applies to refreshTime below.
        bannerIsTop = Integer.parseInt(PropertyHelper.readConfig(AppConfig.getContext(), "bannerIsTop", "0"));
        AppConfig.isDebugModel = "1".equals(PropertyHelper.readConfig(context, "debug", "0"));
        AppConfig.refreshTime = Integer.parseInt(PropertyHelper.readConfig(context, "refreshTime", "0"));
        //开启广告sdk初始化
        try {
            // This callback only logs. The caller's stringResult is not chained to it.
            StringResultCB initAdServiceCallback = new StringResultCB() {
                @Override
                public void OnResult(String string) {
                    //广告初始化完毕  读取数据成功或失败
                    LogHelper.printE("SDKInitRunnable is done");
                }
            };
            SDKInitRunnable sdkInitRunnable = new SDKInitRunnable(initAdServiceCallback);
            // Both runnables are only submitted to the pool. init continues without waiting for
            // them, so SDK setup and global config may still be running when stringResult fires
            // below.
            ThreadPool.getThreadPool().execute(sdkInitRunnable);
        } catch (Exception e) {
            LogHelper.printE("SDKInitRunnable submit error" + e.getMessage());
        }

        try {
            GlobalConfigRunnable globalConfigRunnable = new GlobalConfigRunnable();
            ThreadPool.getThreadPool().execute(globalConfigRunnable);
        } catch (Exception e) {
            LogHelper.printE("GlobalConfigRunnable execute error" + e.getMessage());
        }

        //添加cycle
        for (ChannelBase channelBase : channelList) {
            // Each channel is registered for both activity and application lifecycle events, so it
            // receives the same callbacks the modules get in the next loop.
            CycleManager.addActivityCycle(channelBase);
            CycleManager.addApplicationCycle(channelBase);
        }
        LogHelper.printE("addApplicationCycle begin->" + PluginControlDataCenter.getProducts().size());
        // The products come from PluginControlDataCenter as it stands when init runs, so only
        // their modules are registered here.
        for (SProduct product : PluginControlDataCenter.getProducts()) {
            LogHelper.printI("addApplicationCycle: " + product.getProductName());
            final Module module = product.getModule();
            CycleManager.addActivityCycle(module);
            CycleManager.addApplicationCycle(module);
        }
        // Fires synchronously with an empty string right after the background work is submitted,
        // not after it completes.
        stringResult.OnResult("");
    }

    public static void doActivityOnCreate(Activity activity) {
        //登录失败、退出的对话框需要Activity
        AppConfig.setContext(activity);
        for (SProduct product : PluginControlDataCenter.getProducts()) {
            product.getModule().onActivityCreate(activity);
        }
    }

    /**
     * Only the banner position flag and ModuleLoader.startLoad are used here.
     */
    public static void doInitSDK(Context context, StringResultCB stringResult) {
        BannerUtil.doInit(bannerIsTop == 0);
        ModuleLoader.startLoad();
    }

    public static String getUid() {
        return UserManager.getUID();
    }

    public static void playBanner(final BooleanResultCB cb) {
        LogHelper.printI("播放Banner");
        final BooleanResultCB callback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                if (cb != null) {
                    cb.OnResult(result);
                }
            }
        };
        // The same Integer.MAX_VALUE / SProduct.EMPTY arguments are used by every type-wide lookup
        // in this class, hideBanner's included, so both should resolve to the same banner item.
        ControlItem data = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY, SType.Banner, false);
        if (data == null){
            LogHelper.printI("播放Banner null");
            // The no-item case answers on the caller's thread; the found-item path answers later
            // from the module.
            callback.OnResult(false);
        }
        else {
            //检查逻辑
            data.mWeight++;
            if (data.mWeight >= data.mPriorityOrRate) {
                data.mWeight = 0;
                LogHelper.printI("播放Banner "+data);
                doPlayBannerLogic(data, callback, true);
            }else{
                LogHelper.printI("showBanner ");
                doPlayBannerLogic(data, callback, false);
            }
        }
    }

    public static void playBanner() {
        playBanner(null);
    }

    public static void hideBanner() {
        // The shown flag is cleared at once on the caller's thread. The module lookup and hide run
        // later on the main thread.
        BannerUtil.setShown(false);
        LogHelper.printI("hideBanner");
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                ControlItem data = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY, SType.Banner, false);
                if (data == null){
                    // Without a configured banner item, BannerUtil hides whatever banner view it
                    // manages directly.
                    BannerUtil.hide();
                }
                else data.mProduct.getModule().doHideBannerAd(data);
            }
        });
    }

    public static void showBanner() {
        playBanner();
    }


    /**
     * 播放原生广告
     *
     * @param positionId
     */
    public static void playNative(final int positionId) {
        playNative(positionId, new StringResultCB() {
            @Override
            public void OnResult(String result) {
                LogHelper.printI("playNative OnResult: " + result);
                // The engine receives the module's string, or "" when no native item was found.
                enginePlatform.nativeCallback(result);
            }
        });
    }


    /**
     * 点击原生广告
     *
     * @param positionId
     */
    public static void clickNative(final int positionId) {
        clickNative(positionId, new BooleanResultCB() {
            @Override
            public void OnResult(final boolean result) {
                LogHelper.printI("click:" + result);
            }
        });
    }

    /**
     * 播放原生广告
     *
     * @param positionId
     * @param msgCallback
     */
    public static void playNative(final int positionId, final StringResultCB msgCallback) {
        // The lookup ignores positionId and uses the type-wide arguments. positionId is only
        // handed on to the module.
        final ControlItem playItem = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY, SType.Native, false);
        if (playItem == null) {
            LogHelper.printI("播放Native null");
            // Answers synchronously with "" on the caller's thread. msgCallback is invoked without
            // a null check, so callers must pass one.
            msgCallback.OnResult("");
        } else {
            GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    playItem.mProduct.getModule().playNativeAd(positionId, playItem, msgCallback);
                }
            });
        }
    }

    /**
     * 点击原生广告
     *
     * @param positionId
     * @param cb
     */
    public static void clickNative(final int positionId, final BooleanResultCB cb) {

        final ControlItem playItem = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY, SType.Native, false);
        if (playItem == null) {
            LogHelper.printI("点击Native null");
            // cb is invoked without a null check when no item exists, so the two-argument overload
            // needs a non-null callback.
            cb.OnResult(false);
        } else {
            GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    playItem.mProduct.getModule().clickNativeAd(positionId, playItem, cb);
                }
            });
        }
    }

    /**
     * 播放原生广告
     *
     * @param positionId
     * @param xByLeftBottom
     * @param yByLeftBottom
     * @param width
     * @param height
     */
    public static void playNative(final int positionId, final int xByLeftBottom, final int yByLeftBottom, int width, int height) {
        playNative(positionId, xByLeftBottom, yByLeftBottom, width, height, new BooleanResultCB() {
            @Override
            public void OnResult(final boolean result) {
                enginePlatform.nativeCallback(result);
            }
        });
    }

    /**
     * Position of the last positioned native request, or -1 for none. hideNative uses it to find
     * which item to hide, then clears it.
     */
    private static int curNativePosition = -1;

    /**
     * 播放原生广告
     *
     * @param positionId
     * @param xByLeftBottom
     * @param yByLeftBottom
     * @param width
     * @param height
     * @param cb
     */
    public static void playNative(final int positionId, final int xByLeftBottom, final int yByLeftBottom, int width, int height, final BooleanResultCB cb) {
        final DisplayInfo info = new DisplayInfo();
        info.height = height;
        info.width = width;
        info.xByLeftBottom = xByLeftBottom;
        info.yByLeftBottom = yByLeftBottom;
        // Recorded before the playing and ready checks, so a rejected request still becomes the
        // position that hideNative acts on.
        curNativePosition = positionId;
        LogHelper.printI("位置:" + positionId +" 请求播放原生广告");
        final BooleanResultCB callback = new BooleanResultCB() {
            @Override
            public void OnResult(final boolean result) {
                LogHelper.printI("位置:" + positionId +"的原生广告播放结果:"+result);
                if (cb != null) {
                    cb.OnResult(result);
                }
            }
        };

        // The Native flag is raised in doPlayNativeLogic. While it is set, overlapping requests
        // are refused instead of stacking a second ad.
        if (PluginStatusControl.checkIsPlaying(SType.Native)) {
            callback.OnResult(false);
            LogHelper.printI("playing");
            return;
        }
        // Unlike the string-result overload, this lookup uses the real positionId.
        final ControlItem data = PluginHelp.findNextPushItem(positionId, SProduct.EMPTY, SType.Native, true);
        if (data == null) {
            callback.OnResult(false);
            LogHelper.printI("no ready");
            return;
        }
        //检查逻辑
        doPlayNativeLogic(positionId, data, info, callback);
    }


    public static void hideNative() {
        // Copied then cleared before the main-thread post, so a second hideNative before that post
        // runs returns early at the -1 check.
        final int position = curNativePosition;
        if (position == -1) return;
        curNativePosition = -1;
        final ControlItem data = PluginHelp.findNextPushItem(position, SProduct.EMPTY, SType.Native, true);
        if (data != null) {
            GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    data.mProduct.getModule().doHideNativeAd(position, data);
                }
            });
        }
    }


    /**
     * 检查指定位置是否可播放
     *
     * @param positionId 位置id
     * @param type       广告类型
     * @return
     */
    public static boolean checkCanPlayAtPosition(final int positionId, final SType type) {
        return PluginHelp.checkCanPlayAtPosition(positionId, type);
    }

    public static boolean checkCanPlayAtPosition(final int positionId, final int sType) {
        // Maps the engine's integer type code through SType.getType, then uses the same PluginHelp
        // check as the enum overload.
        return checkCanPlayAtPosition(positionId, SType.getType(sType));
    }

    public static void playFullVideo(final int positionId, final BooleanResultCB cb) {
        LogHelper.printI("播放全面视频");
        final BooleanResultCB callback = new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                if (cb != null) {
                    cb.OnResult(result);
                }
            }
        };

        // Only the type-wide lookup is used; positionId reaches the module unchanged through
        // doPlayFullVideoLogic.
        ControlItem data = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY, SType.FullVideo, false);
        if (data == null){
            LogHelper.printI("播放fullVideo null");
            callback.OnResult(false);
        }else {
            doPlayFullVideoLogic(positionId, data, callback);
        }
    }

    public static void playFullVideo(final int positionId){
        playFullVideo(positionId, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                // The engine learns only true or false, through the same adCallback used by
                // playScreenOrVideo.
                enginePlatform.adCallback(result);
            }
        });
    }

    /**
     * 播放视频或插屏 对外的总视频播放接口
     *
     * @param positionId
     */
    public static void playScreenOrVideo(final int positionId) {
        playScreenOrVideo(positionId, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                enginePlatform.adCallback(result);
            }
        });
    }

    /**
     * 播放视频或插屏 对外的总视频播放接口
     * @param positionId
     * @param callback
     */
    public static void playScreenOrVideo(final int positionId, final BooleanResultCB callback) {
        // The sign of positionId picks the default flow: 0 or more means an interstitial
        // (ScreenAd) slot, negative means a video slot. The same rule is applied again each time a
        // type has to be re-chosen below.
        LogHelper.printI("位置:" + positionId +" 请求播放广告");
        final BooleanResultCB cb = new BooleanResultCB() {
            @Override
            public void OnResult(final boolean result) {
                LogHelper.printI("位置:" + positionId +" 广告播放结果:"+result);
                //播放结果回调
                if (callback != null) {
                    callback.OnResult(result);
                }
                // Failure toasts are only for negative positions, that is video requests, and the
                // "auto_tips" config value "off" suppresses them. The callback is always notified
                // before any toast.
                if (!result) {
                    //自动提示
                    if (positionId >= 0) {
                        return;
                    }
                    if ("off".equals( //关闭自动提示
                            PropertyHelper.readConfig(AppConfig.getContext(), "auto_tips", ""))) {
                        return;
                    }
                    GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "tips" config key overrides the default text. The toast is
                            // posted to the main thread because this callback may fire on any
                            // thread.
                            String tips = PropertyHelper.readConfig(AppConfig.getContext(), "tips", "视频资源正在补充，请稍后重试或者重启游戏");
                            Toast.makeText(AppConfig.getContext(), tips, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        //检查标志位
        if (PluginStatusControl.checkIsPlaying(positionId >= 0 ? SType.ScreenAd : SType.Video)) {
            cb.OnResult(false);
            LogHelper.printI("playing");
            return;
        }
        SType ad = SType.Fault;
        SProduct product = SProduct.EMPTY;

        //进行单广告播放流程
        final PosControlItem item = PluginControlDataCenter.findPosConfig(positionId);
        // Non-negative positions need an explicit position config; negative positions fall back to
        // the plain Video flow when none exists.
        if (item == null && positionId >= 0) {
            LogHelper.printI("no_advance");
            cb.OnResult(false);
            return;
        }
        if (item != null) {//有单配
            // A limit of 0 or less means unlimited. With mMaxLimitToday = 5, the sixth request of
            // the day fails with "pos_day_limit".
            if (item.mMaxLimitToday > 0 && PluginStatusControl.getPlayedTimesToday(positionId) >= item.mMaxLimitToday) {
                LogHelper.printI("pos_day_limit");
                cb.OnResult(false);
                return;
            }

            ad = item.mType;
            // A config without a usable type takes the sign-based default.
            if (ad == SType.Fault) {
                if (positionId >= 0) {
                    ad = SType.ScreenAd;
                } else {
                    ad = SType.Video;
                }
            }
            product = item.mForceProduct;
            // mRate is a percent chance of playing. With mRate = 30, nextInt(100) returns 0 to 99
            // and values 30 to 99 skip, so about 70% of screen requests fail. With mRate of 100 or
            // more nothing skips; with 0 or less every request skips. Only ScreenAd is gated this
            // way.
            if (ad == SType.ScreenAd && new Random().nextInt(100) >= item.mRate) {//触发播放
                LogHelper.printI("rate_skip");
                cb.OnResult(false);
                return;
            }
        } else {
            ad = SType.Video;
        }
        //没有配置支持该product
        if (product != SProduct.EMPTY && !PluginHelp.checkCanPlay(product, ad)) {
            product = SProduct.EMPTY;
            if (positionId >= 0) {
                ad = SType.ScreenAd;
            } else {
                ad = SType.Video;
            }
        }
        //该广告类型未被配置
        if (!PluginHelp.checkCanPlay(ad)) {
            if (positionId >= 0) {
                ad = SType.ScreenAd;
            } else {
                ad = SType.Video;
            }
        }

        //点击播放视频广告后的埋点
        if (positionId < 0) {
            // Logged before lookup, so it counts video requests whether or not an ad is then
            // found.
            LogManager.getLogger().onClickPlayVideoAdLog(product.getProductName(), positionId);
        }

        //结束检查阶段, 开始寻找播放
        final ControlItem data = PluginHelp.findNextPushItem(positionId, product, ad, true);
        //没找到视频广告时，尝试改为播放插屏
        if (data == null) {
            // Only a video request for a negative position gets the interstitial fallback;
            // positive positions and ScreenAd requests fail here.
            if (positionId >= 0 || ad == SType.ScreenAd) {
                LogHelper.printI("no_ready");
                cb.OnResult(false);
                return;
            }
            final ControlItem screenAdData = PluginHelp.findNextPushItem(Integer.MAX_VALUE, SProduct.EMPTY, SType.ScreenAd, true);
            //没有配置插屏广告
            if (screenAdData == null) {
                LogHelper.printI("no_screenAd");
                cb.OnResult(false);
                return;
            }
            // The fallback is rate-limited by PluginStatusControl. The conversion time is stored
            // right after scheduling, so the limit counts from this attempt, not from when the ad
            // actually shows.
            if (PluginStatusControl.checkCanAutoConvertVideoToScreenAd_SDK()) {
                doPlayScreenAdLogic(positionId, screenAdData, cb);
                PluginStatusControl.setmLastVideoConvertToScreenAdTime_SDK();
            } else {
                LogHelper.printI("has_screenAd,no time");
                cb.OnResult(false);
            }
            return;
        }
        // Any type other than Video, including a config-chosen type such as Native, goes through
        // the screen-ad path.
        if (ad == SType.Video) {
            doPlayVideoLogic(positionId, data, cb);
        } else {
            doPlayScreenAdLogic(positionId, data, cb);
        }
    }

    /**
     * The flag is raised synchronously before the post, so a second request that arrives before
     * the main thread runs is refused by checkIsPlaying. The same pattern applies to the other
     * doPlay methods.
     */
    private static void doPlayVideoLogic(final int positionId, final ControlItem data, final BooleanResultCB callback) {
        //设置标志位
        PluginStatusControl.setPlayStatus(SType.Video, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playVideoAd(positionId, data, callback);
            }
        });

    }

    private static void doPlayScreenAdLogic(final int positionId, final ControlItem data, final BooleanResultCB callback) {
        //设置标志位
        PluginStatusControl.setPlayStatus(SType.ScreenAd, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playScreenAd(positionId, data, callback);
            }
        });

    }

    /**
     * needUpdate is the refresh decision from playBanner's weight counter. The -1 position and
     * null argument are fixed for every banner played here.
     */
    private static void doPlayBannerLogic(final ControlItem data, final BooleanResultCB callback, final boolean needUpdate) {
        //设置标志位
        PluginStatusControl.setPlayStatus(SType.Banner, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playBannerAd(-1, null, data, callback, needUpdate);

            }
        });

    }


    private static void doPlayNativeLogic(final int positionId, final ControlItem data,
                                          final DisplayInfo displayInfo, final BooleanResultCB callback) {
        //设置标志位
        PluginStatusControl.setPlayStatus(SType.Native, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playNativeAd(positionId, displayInfo, data, callback);
            }
        });
    }

    /**
     * Same flag-then-post order as the other play helpers, under the FullVideo flag.
     */
    private static void doPlayFullVideoLogic(final int positionId, final ControlItem data, final BooleanResultCB callback) {
        //设置标志位
        PluginStatusControl.setPlayStatus(SType.FullVideo, true);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                data.mProduct.getModule().playFullVideoAd(positionId, data, callback);
            }
        });
    }


    /**
     * 退出游戏
     */
    public static void exitGame() {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The first channel whose exitGame returns true takes over. The built-in dialog
                // appears only when none does.
                boolean has = eachChannels(new ChannelExecutor() {
                    @Override
                    public boolean execute(ChannelBase channelBase) {
                        return channelBase.exitGame();
                    }
                });

                if (!has) {
                    showExit(AppConfig.getContext());
                }
            }
        });
    }

    /**
     * Confirming kills the app process outright, without finishing the activity. Cancelling only
     * dismisses the dialog.
     */
    private static void showExit(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("退出游戏");
        builder.setMessage("确定退出游戏吗？");
        builder.setCancelable(true);

        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * 发送统计事件
     *
     * @param eventName 事件名
     * @param eventJson 事件参数，JSON对象字符串，可为null
     */
    public static void sendEvent(final String eventName, final String eventJson) {
        // Skips JSON parsing and the main-thread post entirely when no channel collects stats.
        if (statsList.size() == 0) {
            return;
        }
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // params stays null when eventJson is null or fails to parse, and stats receivers
                // are still called with null. Values go through optString, so {"level":3} becomes
                // "level" mapped to "3".
                HashMap<String, String> params = null;
                if (eventJson != null) {
                    try {
                        JSONObject object = new JSONObject(eventJson);
                        Iterator<String> keys = object.keys();
                        params = new HashMap<>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            params.put(key, object.optString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Every stats receiver gets the same map instance.
                for (StatsBase stats : statsList) {
                    stats.sendEvent(AppConfig.getContext(), eventName, params);
                }
            }
        });
    }

    public static void sendEvent(String eventName) {
        sendEvent(eventName, null);
    }

    /**
     * 根据订单号请求支付
     *
     * @param order    自定义订单号
     * @param callback 返回的回调函数
     */
    public static void pay(final int order, final PayCallback callback) {
        LogHelper.printI("pay," + order);
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only the first channel that accepts the order handles it. The callback gets fail
                // with a fixed message when no channel does.
                boolean has = eachChannels(new ChannelExecutor() {
                    @Override
                    public boolean execute(ChannelBase channelBase) {
                        return channelBase.pay(order, callback);
                    }
                });

                if (!has) {
                    callback.fail(order, "not found any pay sdk");
                }
            }
        });
    }

    public static void pay(final int order) {
        // The engine receives a status code per outcome: 0 success, 1 fail, 2 cancel. The fail
        // reason string is not forwarded.
        pay(order, new PayCallback() {
            @Override
            public void success(int order) {
                enginePlatform.payCallback(order, 0);
            }

            @Override
            public void fail(int order, String result) {
                enginePlatform.payCallback(order, 1);
            }

            @Override
            public void cancel(int order) {
                enginePlatform.payCallback(order, 2);
            }
        });
    }

    /**
     * 检查未处理的支付
     */
    public static void checkAllPay() {
        // Only recovered successes reach the engine, with code 0; fail and cancel are ignored.
        checkAllPay(new PayCallback() {
            @Override
            public void success(int order) {
                enginePlatform.checkPayCallback(order, 0);
            }

            @Override
            public void fail(int order, String reason) {

            }

            @Override
            public void cancel(int order) {

            }
        });
    }

    /**
     * Unlike pay, every channel is asked in turn and each may report through the same callback.
     */
    public static void checkAllPay(PayCallback callback) {
        for (ChannelBase channel : channelList) {
            channel.checkAllPay(callback);
        }
    }

    /**
     * 仅输出日志
     *
     * @param actionId 动作id
     * @param action   动作
     * @param result   未使用
     */
    public static void playScreenOrVideo(final int actionId, final String action, String result) {
        // Only logs; result is not read.
        LogHelper.printI("playScreenOrVideo," + actionId + "," + action);
    }

    /**
     * 登陆
     */
    public static void login() {
        login(new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                enginePlatform.loginCallback(result);
            }
        });
    }

    /**
     * 登陆
     */
    public static void login(final BooleanResultCB cb) {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A failed login opens the retry dialog, and the caller's callback waits until a
                // later attempt succeeds. The cast needs AppConfig's context to be an Activity.
                BooleanResultCB newCb = new BooleanResultCB() {
                    @Override
                    public void OnResult(boolean result) {
                        if (result) {
                            cb.OnResult(true);
                        } else {
                            showRelogin((Activity) AppConfig.getContext(), cb);
                        }
                    }
                };
                boolean has = false;
                // The loop stops at the first channel whose login returns true, meaning that
                // channel took the request and will call newCb.
                for (int i = 0; i < channelList.size(); i++) {
                    LogHelper.printI("login channel=" + channelList.get(i).getClass().getName());
                    if (channelList.get(i).login(newCb)) {
                        LogHelper.printI("login channel 1=" + channelList.get(i).getClass().getName());
                        has = true;
                        break;
                    }
                }

                if (!has) {
                    LogHelper.printI("no any channel login");
                    // With no login-capable channel, login counts as successful so the game can
                    // continue.
                    cb.OnResult(true);
                }
            }
        });
    }

    /**
     * 登陆
     */
    public static void loginWithInfo() {
        loginWithInfo(new StringResultCB() {
            @Override
            public void OnResult(String info) {
                enginePlatform.loginWithInfo(info);
            }
        });
    }

    /**
     * 登陆
     */
    public static void loginWithInfo(final StringResultCB cb) {
        // Unlike login, this runs on the caller's thread with no main-thread post. A null or empty
        // info counts as failure and opens the retry dialog.
        StringResultCB newCb = new StringResultCB() {
            @Override
            public void OnResult(String info) {
                LogHelper.printI("loginWithInfo->>>>> " + info);
                if (info == null || info.isEmpty()) {
                    showRelogin((Activity) AppConfig.getContext(), cb);
                }else{
                    cb.OnResult(info);
                }
            }
        };
        for (int i=0; i<channelList.size(); i++) {
            if (channelList.get(i).login(AppConfig.getContext(), newCb)) {
                return;
            }
        }
        // When no channel takes the request, the caller gets "" directly and the retry dialog is
        // not shown.
        cb.OnResult("");
    }

    private static void showRelogin(final Activity activity, final StringResultCB cb) {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("登录失败");
                builder.setMessage("是否重新登录？");

                // Not cancelable, so the player must either retry or quit. Retry calls
                // loginWithInfo again with the same callback.
                builder.setCancelable(false);

                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        loginWithInfo(cb);
                    }
                });

                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        System.exit(0);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Same dialog as the string version, but retry goes back through login, which posts to the
     * main thread again.
     */
    private static void showRelogin(final Activity activity, final BooleanResultCB cb) {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("登录失败");
                builder.setMessage("是否重新登录？");

                builder.setCancelable(false);

                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        login(cb);
                    }
                });

                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // System.exit ends the process without calling the original callback.
                        System.exit(0);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * 更多游戏
     */
    public static void moreGame() {
        // Every channel is asked, not only the first.
        for (ChannelBase channel : channelList) {
            channel.moreGame();
        }
    }

    /**
     * 隐私政策
     */
    public static void showUserProtocol() {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProtocolDialog.showPrivacyPolicy(AppConfig.getContext());
            }
        });
    }


    /**
     * 用户协议
     */
    public static void showTomatoProtocol() {
        GlobalHandler.getInstance().executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProtocolDialog.showUserAgreement(AppConfig.getContext());
            }
        });
    }

    private static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo ai = pi.applicationInfo;
            // labelRes is 0 when the label is not a string resource. getString then throws, and
            // the catch returns "".
            int stringId = ai.labelRes;
            return context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Channels are tried in channelList order and the loop stops at the first true. The result
     * tells the caller whether any channel handled the action.
     */
    private static boolean eachChannels(ChannelExecutor ex) {
        boolean has = false;
        for (int i=0; i<channelList.size(); i++) {
            if (ex.execute(channelList.get(i))) {
                has = true;
                break;
            }
        }
        return has;
    }

    public static void vibrate(int milliseconds) {
        Vibrator vibrator = (Vibrator) AppConfig.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The int is widened to the long duration expected by Vibrator.vibrate.
        vibrator.vibrate(milliseconds);
    }

    /**
     * A per-channel action whose true return means the channel handled the call, which stops
     * eachChannels.
     */
    interface ChannelExecutor {
        boolean execute(ChannelBase channelBase);
    }
}
