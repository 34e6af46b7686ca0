/*
 * Runs an ad waterfall for each configured flow: it loads the flow's X list, then that flow's
 * layer list, then offers one pending bidding bean, and every ad that loads along the way is
 * cached through CacheManager. Each step is posted to MHandler as a list plus an index, and
 * MHandler hands it to the plug's xLoad or load. The plug reports back through the XLoader and
 * LayerLoader callbacks here, which post the next index, stop, or call fillBidding. The first X
 * bean is copied into slot 0 of the layer list and serves as the price floor and the bid offered
 * when the layer ends. The init flag limits fillX to one run until showReward finds no cache and
 * clears it, and a separate self-rescheduling message uploads logs.
 */
package com.sw.waterfall.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sw.waterfall.callback.LoadCallback;
import com.sw.waterfall.callback.RewardCallback;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Const;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.common.Platform;
import com.sw.waterfall.listener.LayerLoader;
import com.sw.waterfall.listener.ShowListener;
import com.sw.waterfall.listener.XLoader;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.AdFlow;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.util.AdUtil;
import com.sw.waterfall.util.LogUtil;
import com.sw.waterfall.util.NetworkUtil;
import com.sw.waterfall.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaterfallManager implements XLoader, LayerLoader {
    private Activity activity;
    private LoadCallback loadCallback;
    private boolean init;
    /**
     * Handler() binds to the looper of the thread that builds the manager, so every load step and
     * log upload runs there, in posting order.
     */
    private final MHandler mHandler;
    // Bidding beans whose layer ended before their server bid answered.
    private final Set<CodeBean> lateBids = new HashSet<>();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WaterfallManager _instance;

    public static WaterfallManager getInstance() {
        if (_instance == null) {
            synchronized (WaterfallManager.class) {
                if (_instance == null)
                    _instance = new WaterfallManager();
            }
        }
        return _instance;
    }

    public WaterfallManager() {
        // Starts false so the first fillX call runs.
        init = false;
        mHandler = new MHandler(this);
    }

    /**
     * Activity must be set before fillX can do anything. The first log upload fires after 60 s,
     * and arg1 carries the current delay, which MHandler then grows.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // Fetched asynchronously into Global.client_ip; onBdLoad fetches again if it is still
        // empty.
        NetworkUtil.getClientIp(client_ip -> Global.client_ip = client_ip);
        fillX();
        Message msg = mHandler.obtainMessage();
        msg.what = Const.WHAT_UPLOAD_LOG;
        msg.arg1 = 60 * 1000;
        mHandler.sendMessageDelayed(msg, 60 * 1000);
    }

    public void init(Activity activity, LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        init(activity);
    }

    public void fillX() {
        // Runs once per init cycle; only the empty-cache branch of showReward clears init.
        if (init) {
            return;
        }
        List<AdFlow> adFlows = ConfigManager.getInstance().getFlows();
        // Returns before init is set, so a later call made after init(activity) can still run.
        if (activity == null) {
            return;
        }

        // With no flows yet, asks ConfigManager to load config and leaves init false, so a later
        // call retries.
        if (adFlows == null || adFlows.size() < 1) {
            ConfigManager.getInstance().init();
            return;
        }
        init = true;
        LogManager.getInstance().cleanLocalLog();
        for (AdFlow adFlow : adFlows) {
            List<CodeBean> codeBeans = ObjectUtil.copy(adFlow.getX());
            if (codeBeans.size() < 1) {
                continue;
            }

            CacheManager.getInstance().setFlowFillTime(adFlow.getId(), System.currentTimeMillis());
            // Starts a chain at index 0 and, when a second bean exists, a parallel one at index 1;
            // each chain moves on only through onXError.
            PlugFactory.getPlug().xLoad(this, activity, codeBeans, 0);
            if (codeBeans.size() > 1) {
                PlugFactory.getPlug().xLoad(this, activity, codeBeans, 1);
            }
        }
    }

    @Override
    public void onXError(List<CodeBean> codeBeans, int index, String errorMsg) {
        CodeBean codeBean = codeBeans.get(index);
        LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "onXError ecpm:" + codeBean.getEcpm() + ", error:" + errorMsg);
        LogManager.getInstance().append(codeBean, LogManager.Status.NO_FILL, errorMsg);
        // A failure on the last X bean hands the list to the layer step, with codeBean naming the
        // layer to use.
        if (index >= codeBeans.size() - 1) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), String.format("onXLoad all fail. load %s layer", codeBean.getLayer()));
            initFillLayer(codeBeans, codeBean);
            return;
        }

        // A failed bidding bean ends its chain without posting the next index.
        if (codeBeans.get(index).getBidding() == 1) {
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.arg1 = ++index;
        msg.obj = codeBeans;
        msg.what = Const.WHAT_LOAD_X;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onXLoad(List<CodeBean> codeBeans, int index, Object ad) {
        CodeBean codeBean = codeBeans.get(index);
        LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), codeBean.getBidding(), codeBean.getStatus(), "onXLoad ecpm:" + codeBean.getEcpm());
        // X loads are cached with true; layer and bid loads pass false.
        CacheManager.getInstance().cache(codeBean, ad, true);

        if (loadCallback != null) {
            loadCallback.onLoad();
        }

        // A bidding load is cached without starting a layer. Only a non-bidding load opens its
        // layer. A bid that answers after its layer ended is offered now.
        if (codeBean.getBidding() == 1) {
            // A bid parked in lateBids by fillBidding is offered now that its load has arrived;
            // any other bidding load stays cached only.
            if (lateBids.remove(codeBean)) {
                fillBidding(codeBean);
            }
            return;
        }
        initFillLayer(codeBeans, codeBean);
    }

    private void initFillLayer(List<CodeBean> codeBeans, CodeBean codeBean) {
        // Looks up the layer list for the bean's flow and layer name; null means that layer is not
        // configured.
        List<CodeBean> layers = ConfigManager.getInstance().getLayerCode(codeBean.getFlowId(), codeBean.getLayer());
        if (layers == null) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "layer not config. layer:" + codeBean.getLayer());
            return;
        }

        // Slot 0 is overwritten with the first X bean, which onLayerError and onLayerLoad read as
        // the bid and price floor, so loading starts at index 1 and slot 0 is never loaded here.
        layers.set(0, codeBeans.get(0));
        Message msg = mHandler.obtainMessage();
        msg.arg1 = 1;
        msg.obj = layers;
        msg.what = Const.WHAT_LOAD_LAYER;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs a configured layer from any index; unlike initFillLayer it keeps the layer's own slot
     * 0, so that bean becomes the floor.
     */
    public void fillLayer(long flowId, String layer, int index) {
        AdFlow adFlow = ConfigManager.getInstance().getFlow(flowId);
        if (adFlow == null) {
            Log.e("waterfall", "fillLayer fail. adFlow null. layer:" + layer);
            return;
        }

        Map<String, List<CodeBean>> layers = adFlow.getLayer();
        if (layers == null) {
            Log.e("waterfall", "fillLayer fail. layers null. layer:" + layer);
            return;
        }

        List<CodeBean> layerCodes = ObjectUtil.copy(layers.get(layer));
        if (layerCodes.size() < 1) {
            Log.e("waterfall", "fillLayer fail. layer null. layer:" + layer);
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.arg1 = index;
        msg.obj = layerCodes;
        msg.what = Const.WHAT_LOAD_LAYER;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onLayerError(List<CodeBean> codeBeans, int index, String errorMsg) {
        CodeBean codeBean = codeBeans.get(index);
        LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "onLayerError ecpm:" + codeBean.getEcpm() + ", error:" + errorMsg);
        // Tags the failed code in AdUtil before deciding how to continue.
        AdUtil.addFailTag(codeBeans.get(index).getCode());
        LogManager.getInstance().append(codeBean, LogManager.Status.NO_FILL, errorMsg);

        // On the last index the layer is over and the slot-0 bid is offered.
        if (index >= codeBeans.size() - 1) {
            fillBidding(codeBeans.get(0));
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "fill end. ");
            return;
        }

        int next = index + 1;
        CodeBean nextCodeBean = codeBeans.get(next);

        CodeBean bidding = codeBeans.get(0);

        // A next bean that cannot beat the floor ends the layer early. With a slot-0 ecpm of 20
        // and a next ecpm of 15, fillBidding runs and nothing more loads.
        if (isUselessCode(bidding, nextCodeBean)) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "layer fill end. next useless");
            fillBidding(bidding);
            return;
        }

        // A full cache stops the layer without calling fillBidding, so the bid is neither loaded
        // nor reported.
        if (CacheManager.getInstance().isFilled(nextCodeBean.getAdType(), nextCodeBean.getFlowId())) {
            LogUtil.e(nextCodeBean.getPlatform(), nextCodeBean.getAdType(), "fill end. cache is full");
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.arg1 = next;
        msg.obj = codeBeans;
        msg.what = Const.WHAT_LOAD_LAYER;
        // After an error the next try waits for getLoadDelay, while onLayerLoad posts at once.
        mHandler.sendMessageDelayed(msg, getLoadDelay(nextCodeBean, errorMsg));
    }

    @Override
    public void onLayerLoad(List<CodeBean> codeBeans, int index, Object ad) {
        CodeBean codeBean = codeBeans.get(index);
        LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), codeBean.getBidding(), codeBean.getStatus(), "onLayerLoad ecmp:" + codeBean.getEcpm());
        CacheManager.getInstance().cache(codeBean, ad, false);

        if (loadCallback != null) {
            loadCallback.onLoad();
        }

        // A non-bidding bean that loads ends the layer at once and offers the slot-0 bid.
        if (codeBean.getBidding() != 1) {
            fillBidding(codeBeans.get(0));
            return;
        }

        // A bidding bean that loads lets the layer go on, under the same end checks as
        // onLayerError.
        if (index >= codeBeans.size() - 1) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "layer fill end");
            fillBidding(codeBeans.get(0));
            return;
        }

        int next = index + 1;
        CodeBean nextCodeBean = codeBeans.get(next);

        if (isUselessCode(codeBeans.get(0), nextCodeBean)) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "layer fill end. next useless");
            fillBidding(codeBeans.get(0));
            return;
        }

        if (CacheManager.getInstance().isFilled(nextCodeBean.getAdType(), nextCodeBean.getFlowId())) {
            LogUtil.e(nextCodeBean.getPlatform(), nextCodeBean.getAdType(), "fill end. cache is full");
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.arg1 = next;
        msg.obj = codeBeans;
        msg.what = Const.WHAT_LOAD_LAYER;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onBdLoad(CodeBean codeBean, Object ad) {
        // Last step of a bid, so nothing further is posted here.
        CacheManager.getInstance().cache(codeBean, ad, false);

        if (loadCallback != null) {
            loadCallback.onLoad();
        }

        // Retries the IP fetch if the one started by init left Global.client_ip empty.
        if (TextUtils.isEmpty(Global.client_ip)) {
            NetworkUtil.getClientIp(client_ip -> Global.client_ip = client_ip);
        }
    }

    private void fillBidding(CodeBean codeBean) {
        // A bid still at INIT has not answered yet. It is parked in lateBids so onXLoad can offer
        // it when its load arrives.
        if (codeBean.getBidding() == 1 && codeBean.getStatus() == CodeStatus.INIT) {
            lateBids.add(codeBean);
        }
        // Only a bidding bean in PENDING goes on; every other case returns here.
        if (codeBean.getBidding() != 1 || codeBean.getStatus() != CodeStatus.PENDING) {
            return;
        }

        // A full cache or a lower price both report the loss to the plug and log BIDDING_FAIL with
        // the reason before returning.
        if (CacheManager.getInstance().isFilled(codeBean.getAdType(), codeBean.getFlowId())) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), codeBean.getBidding(), codeBean.getStatus(), "不填充bd. cache is full. ecpm:" + codeBean.getEcpm());
            PlugFactory.getPlug().bdFailReport(codeBean);

            LogManager.getInstance().append(codeBean, LogManager.Status.BIDDING_FAIL, "cache is full");
            return;
        }

        if (isLowThanCache(codeBean)) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "缓存价格比当前bd高，bd不填充");
            PlugFactory.getPlug().bdFailReport(codeBean);

            LogManager.getInstance().append(codeBean, LogManager.Status.BIDDING_FAIL, "loss");
            return;
        }

        // The only place a bid is loaded; the plug answers through onBdLoad.
        PlugFactory.getPlug().loadBd(this, activity, codeBean);
    }

    public void showReward(Activity activity, RewardCallback rewardCallback) {

        // Notifies loadCallback before the show, whether or not a cache was found.
        AdCache adCache = CacheManager.getInstance().getRewardCache();
        if (loadCallback != null) {
            loadCallback.onLoad();
        }
        showReward(activity, adCache, rewardCallback);
    }

    public void showReward(Activity activity, int freeType, RewardCallback rewardCallback) {

        // Same as the overload above, but the cache is chosen by freeType.
        AdCache adCache = CacheManager.getInstance().getRewardCache(freeType);
        if (loadCallback != null) {
            loadCallback.onLoad();
        }
        showReward(activity, adCache, rewardCallback);
    }

    private void showReward(Activity activity, AdCache adCache, RewardCallback rewardCallback) {
        // No cached ad: clears init so fillX restarts every flow, then fails the caller with "ad
        // loading".
        if (adCache == null) {
            init = false;
            fillX();
            rewardCallback.onFail("ad loading");
            return;
        }

        PlugFactory.getPlug().showReward(activity, adCache, new ShowListener() {
            @Override
            public void onError(String error) {
                // A show error retries through the public overload without freeType, taking
                // whatever getRewardCache returns next. Errors keep retrying until a show starts
                // or the null branch restarts the waterfall.
                WaterfallManager.this.showReward(activity, rewardCallback);
                LogManager.getInstance().append(adCache.getCode(), LogManager.Status.SHOW_ERROR, error);
            }

            @Override
            public void onReward(Double ecpm) {
                // A null ecpm keeps the bean's configured price; otherwise the reported value
                // replaces it before the callback sees the bean.
                if (ecpm != null) {
                    adCache.getCode().setEcpm(ecpm);
                }
                rewardCallback.onReward(adCache.getCode());
                LogManager.getInstance().append(adCache.getCode(), LogManager.Status.SHOWED, null);
            }

            @Override
            public void onFail(String error) {
                rewardCallback.onFail(error);
                LogManager.getInstance().append(adCache.getCode(), LogManager.Status.SHOW_ERROR, error);
            }
        });
        // Refill is requested as soon as the show starts, without waiting for the listener.
        CacheManager.getInstance().fillCache();
    }

    /**
     * True when check cannot beat the bid or the cache. With a bid of 20, a check of 20 is useless
     * by the first test, and a check of 30 falls through to isLowThanCache.
     */
    private boolean isUselessCode(CodeBean bidding, CodeBean check) {
        if (check.getEcpm() <= bidding.getEcpm()) {
            LogUtil.e(check.getPlatform(), check.getAdType(), "layer fill end. next:" + check.getEcpm() + ", bidding:" + bidding.getEcpm());
            return true;
        }

        return isLowThanCache(check);
    }

    /**
     * Compares against the first valid ad of the list fetched with false, then against the head of
     * freeCaches. For a bean at 40, a first valid cache of 50 gives true; at 30 the result depends
     * on freeCaches, where a head of 40 gives true because ties count as low.
     */
    private boolean isLowThanCache(CodeBean codeBean) {
        boolean low = false;

        // only the first valid cache entry is compared
        for (AdCache cache : CacheManager.getInstance().getCacheList(codeBean.getAdType(), false)) {
            if (!AdUtil.isValid(cache.getAd())) {
                continue;
            }

            if (cache.getCode().getEcpm() >= codeBean.getEcpm()) {
                return true;
            }
            break;
        }


        List<AdCache> freeCaches = CacheManager.getInstance().getCacheList(codeBean.getAdType(), true);
        // An empty freeCaches list cannot outprice the bean.
        if (freeCaches.size() < 1) {
            return false;
        }

        if (freeCaches.get(0).getCode().getEcpm() >= codeBean.getEcpm()) {
            low = true;
        }

        if (low) {
            LogUtil.e(codeBean.getPlatform(), codeBean.getAdType(), "ecpm比备用缓存低，不填充. ecpm:" + codeBean.getEcpm());
        }

        return low;
    }

    /**
     * Returns milliseconds for sendMessageDelayed in onLayerError.
     */
    private long getLoadDelay(CodeBean codeBean, String error) {
        AdFlow adFlow = ConfigManager.getInstance().getFlow(codeBean.getFlowId());

        // A "code limit" error retries after 1 ms, before any interval rule applies.
        if ("code limit".equals(error)) {
            return 1;
        }

        // GM beans always wait for their own interval when it is at least 1, and for the flow's
        // interval otherwise.
        if (codeBean.getPlatform() == Platform.GM) {
            return codeBean.getInterval() != null && codeBean.getInterval() >= 1 ? codeBean.getInterval() : adFlow.getInterval();
        }

        // Other platforms retry fast while the cache is thin: with 4 cached ads of the type the
        // delay is 10 ms, and with 6 it becomes the interval.
        if (CacheManager.getInstance().getCacheCount(codeBean.getAdType()) < 6) {
            return 10;
        } else {
            return codeBean.getInterval() != null && codeBean.getInterval() >= 1 ? codeBean.getInterval() : adFlow.getInterval();
        }
    }

    // what: 97 = periodic log upload, 98 = layer load, 99 = x load
    private static class MHandler extends Handler {
        private final WeakReference<WaterfallManager> weakReference;

        public MHandler(WaterfallManager manager) {
            weakReference = new WeakReference<>(manager);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == Const.WHAT_UPLOAD_LOG) {
                LogManager.getInstance().upload();
                int delay;
                // Delay grows by a minute per upload and then holds at five minutes: arg1 60000
                // gives 120000, then 180000, 240000, and since 240000 + 60000 exceeds four
                // minutes, 300000 from then on.
                if (msg.arg1 + 60 * 1000 > 4 * 60 * 1000) {
                    delay = 5 * 60 * 1000;
                } else {
                    delay = msg.arg1 + 60 * 1000;
                }

                Message next = obtainMessage();
                next.what = Const.WHAT_UPLOAD_LOG;
                next.arg1 = delay;
                sendMessageDelayed(next, delay);
                return;
            }

            // Every non-upload message must carry a List<CodeBean> in obj and the index to try in
            // arg1.
            List<CodeBean> codeBeans = (List<CodeBean>) msg.obj;
            int index = msg.arg1;
            // An index past the end drops the message. For example, initFillLayer posts index 1,
            // so a layer holding only slot 0 loads nothing.
            if (index >= codeBeans.size()) {
                return;
            }

            // Dispatches to the plug with the manager as the callback target, so results return to
            // onXLoad, onXError, onLayerLoad or onLayerError.
            if (msg.what == Const.WHAT_LOAD_X) {
                PlugFactory.getPlug().xLoad(weakReference.get(), weakReference.get().activity, codeBeans, index);
            } else {
                if (msg.what == Const.WHAT_LOAD_LAYER) {
                    PlugFactory.getPlug().load(weakReference.get(), weakReference.get().activity, codeBeans, index);
                }
            }
        }
    }
}
