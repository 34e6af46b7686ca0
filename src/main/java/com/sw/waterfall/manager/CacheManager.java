/*
 * Keeps loaded ads in four in-memory lists, main and backup for the reward group and for feeds,
 * each sorted by ecpm from high to low. Loads enter through cache(), shows take from
 * getRewardCache(), and fillCache() first demotes overused or stale entries past the first six to
 * backup, then asks WaterfallManager to load a layer for each flow still below its cache limit.
 * The layer is picked from a per-flow average ecpm kept in MMKV, which statistic() adds to on each
 * cache and the constructor wipes. Per-flow fill times link fillCache() to the timeout check.
 */
package com.sw.waterfall.manager;

import android.text.TextUtils;

import com.sw.waterfall.common.AdType;
import com.sw.waterfall.common.CodeStatus;
import com.sw.waterfall.common.Platform;
import com.sw.waterfall.model.AdCache;
import com.sw.waterfall.model.AdFlow;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.util.AdUtil;
import com.sw.waterfall.util.LogUtil;
import com.sw.waterfall.util.StringUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheManager {
    private static volatile CacheManager _instance;
    /**
     * Keyed by CacheType; the constructor creates all four lists, so caches.get returns a list for
     * these keys.
     */
    private final Map<String, List<AdCache>> caches = new HashMap<>();
    /**
     * Flow id to the time of its last fill request in milliseconds, read by isFlowTimeoutFill.
     */
    private final Map<Long, Long> fillTime = new HashMap<>();

    public interface CacheType {
        String REWARD = "reward";
        String REWARD_BACKUP = "reward:backup";
        String FEED = "feed";
        String FEED_BACKUP = "feed:backup";
    }

    public CacheManager() {
        for (String type : new String[]{CacheType.REWARD, CacheType.REWARD_BACKUP, CacheType.FEED, CacheType.FEED_BACKUP}) {
            caches.put(type, new ArrayList<>());
        }
        // Statistics from a previous run are dropped, so calAveEcpm only averages ads cached since
        // this instance was created.
        reset();
    }

    public static CacheManager getInstance() {
        if (_instance == null) {
            synchronized (CacheManager.class) {
                if (_instance == null) {
                    _instance = new CacheManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Adds a loaded ad to its ecpm-sorted list. Only codes in FILLED status with a non-null ad are
     * stored; the status becomes CACHED and the ecpm is rescaled by calEcpm before the position is
     * found.
     */
    void cache(CodeBean code, Object ad, boolean isX) {
        // The fail tag is removed before any check, so even rejected codes lose it.
        AdUtil.rmFailTag(code.getCode());
        if (code.getStatus() != CodeStatus.FILLED) return;
        if (code.getStatus() == CodeStatus.CACHED) return;
        if (ad == null) return;
        code.setStatus(CodeStatus.CACHED);
        code.setEcpm(ConfigManager.getInstance().calEcpm(code));
        AdCache adCache = new AdCache();
        adCache.setCode(code);
        adCache.setAd(ad);
        adCache.setX(isX);
        List<AdCache> cache = getCacheList(code.getAdType(), false);
        // Inserts before the first entry with lower ecpm: with ecpms 30, 20, 10 a new 25 lands at
        // index 1, and a new 20 goes after the existing 20. A duplicate found among the entries
        // scanned before that point drops the ad, though its status and ecpm are already changed.
        for (int i = 0; i < cache.size(); i++) {
            AdCache item = cache.get(i);
            if (isCached(code, item)) return;
            if (item.getCode().getEcpm() < code.getEcpm()) {
                cache(cache, i, adCache);
                return;
            }
        }
        // Empty list or lowest ecpm: appended at the end.
        cache(cache, null, adCache);
    }

    public List<AdCache> getCacheList(int adType, boolean isBackUp) {
        // reward, full screen and interstitial ads share the reward cache
        if (adType == AdType.REWARD || adType == AdType.FULLSCREEN || adType == AdType.INTERSTITIAL) {
            return caches.get(isBackUp ? CacheType.REWARD_BACKUP : CacheType.REWARD);
        }
        if (adType == AdType.FEED) {
            return caches.get(isBackUp ? CacheType.FEED_BACKUP : CacheType.FEED);
        }
        // Other types get a new list that is not stored, so anything added to it is lost.
        return new ArrayList<>();
    }

    /**
     * pos null means append; each stored ad is also counted in the ecpm statistics and logged as
     * FILLED.
     */
    private void cache(List<AdCache> cacheList, Integer pos, AdCache cache) {
        if (pos != null) {
            cacheList.add(pos, cache);
        } else {
            cacheList.add(cache);
        }
        statistic(cache.getCode());
        LogManager.getInstance().append(cache.getCode(), LogManager.Status.FILLED, null);
    }


    /**
     * Takes the best ad of the reward group.
     */
    AdCache getRewardCache() {
        return getRewardCache(0);
    }

    /**
     * Takes the reward ad at pos, preferring the backup entry at the same pos when its ecpm is
     * equal or higher. If the main list is too short, the first backup is taken. Taking from the main list bumps the use count of every non-backup ad, which
     * moveUnUseCache compares against the use limit.
     */
    AdCache getRewardCache(int pos) {
        List<AdCache> cache = getCacheList(AdType.REWARD, false);
        List<AdCache> backUp = getCacheList(AdType.REWARD, true);
        if (cache.size() <= pos) {
            if (backUp.size() < 1) return null;
            return backUp.remove(0);
        }
        // Ties go to backup: main 12 and backup 12 at pos 0 return the backup, leave the main list
        // as it is and bump no use counts.
        if (backUp.size() > pos && cache.get(pos).getCode().getEcpm() <= backUp.get(pos).getCode().getEcpm()) {
            return backUp.remove(pos);
        }
        AdCache result = cache.remove(pos);
        // The taken ad is already removed, so only the ads left in the main reward and feed lists
        // count this use.
        for (Map.Entry<String, List<AdCache>> entry : caches.entrySet()) {
            if (entry.getKey().contains(":backup")) continue;
            for (AdCache adCache : entry.getValue()) {
                adCache.setTimes(adCache.getTimes() + 1);
            }
        }
        return result;
    }

    /**
     * As the list is sorted high to low, the first lower entry is the highest one below ecpm: with
     * 30, 20, 10 and ecpm 25 it returns 20; -1 when none is lower.
     */
    public double getHighestLossEcpm(int adType, double ecpm) {
        List<AdCache> cacheList = getCacheList(adType, false);
        if (cacheList == null || cacheList.size() < 1) {
            return -1L;
        }
        for (AdCache cache : cacheList) {
            if (cache.getCode().getEcpm() < ecpm) {
                return cache.getCode().getEcpm();
            }
        }
        return -1L;
    }

    /**
     * Head of the sorted main list, the highest ecpm; null when empty.
     */
    public CodeBean getHighestCode(int adType) {
        List<AdCache> cacheList = getCacheList(adType, false);
        if (cacheList == null || cacheList.size() < 1) return null;
        return cacheList.get(0).getCode();
    }

    /**
     * Returns the list held in caches itself, so callers' changes act on the cache.
     */
    public List<AdCache> getRewardCacheList() {
        return caches.get(CacheType.REWARD);
    }

    public int getCacheCount(int adType) {
        List<AdCache> cacheList = getCacheList(adType, false);
        if (cacheList == null || cacheList.size() < 1) return 0;
        return cacheList.size();
    }

    public List<AdCache> getRewardBackupList() {
        return caches.get(CacheType.REWARD_BACKUP);
    }


    //ecpm统计
    private void statistic(CodeBean code) {
        // TopOn codes are only counted when their firm id is 46; codes from other platforms are
        // always counted.
        if (code.getPlatform() == Platform.TOPON && code.getFirmId() != 46) {
            return;
        }
        MMKV kv = MMKV.mmkvWithID("waterfall");
        // Total ecpm and count are kept per flow under two keys so calAveEcpm can divide them.
        String key = StringUtil.append("statistic:ecmp:", code.getFlowId());
        double latest = kv.decodeDouble(key, 0D);
        kv.encode(key, latest + code.getEcpm());
        //cache count
        String countKey = StringUtil.append("statistic:count:", code.getFlowId());
        kv.encode(countKey, kv.decodeInt(countKey, 0) + 1);
    }

    //清空ecmp统计
    private void reset() {
        MMKV kv = MMKV.mmkvWithID("waterfall");
        String[] keys = kv.allKeys();
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            if (key.startsWith("statistic:ecmp:") || key.startsWith("statistic:count:")) {
                kv.remove(key);
            }
        }
    }

    //返回平均ecpm用于对比图层
    double calAveEcpm(long flowId) {
        MMKV kv = MMKV.mmkvWithID("waterfall");
        String key = StringUtil.append("statistic:ecmp:", flowId);
        double totalEcpm = kv.decodeDouble(key, 0D);
        String countKey = StringUtil.append("statistic:count:", flowId);
        // A missing count defaults to 1, so a flow without statistics averages 0 instead of
        // dividing by zero; a total of 50 over a count of 4 gives 12.5.
        int count = kv.decodeInt(countKey, 1);
        return totalEcpm / count;
    }

    public void fillCache() {
        // Demotion runs first so entries moved to backup no longer count toward a flow's limit.
        moveUnUseCache();
        // Each configured flow starts at 0, so flows with no cached ads are filled too; ads of
        // unknown flows, invalid ads and X ads are not counted.
        Map<Long, Integer> stats = new HashMap<>();
        Map<Long, AdFlow> flowMap = ConfigManager.getInstance().getFlowMap();
        for (Map.Entry<Long, AdFlow> entry : flowMap.entrySet()) {
            stats.put(entry.getKey(), 0);
        }
        for (int adType : new int[]{AdType.REWARD, AdType.FEED}) {
            for (AdCache cache : getCacheList(adType, false)) {
                if (!AdUtil.isValid(cache.getAd())) continue;
                Integer count = stats.get(cache.getCode().getFlowId());
                if (count == null) continue;
                if (cache.isX()) continue;
                stats.put(cache.getCode().getFlowId(), count + 1);
            }
        }
        List<AdFlow> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> entry : stats.entrySet()) {
            // A flow with limit 3 and 3 counted ads is skipped; with 2 it is refilled.
            if (entry.getValue() >= ConfigManager.getInstance().getLimitCount(entry.getKey())) continue;
            list.add(flowMap.get(entry.getKey()));
        }
        if (list.size() < 1) return;
        for (AdFlow flow : list) {
            String layer = calFillLayer(flow);
            if (TextUtils.isEmpty(layer)) continue;
            // The request time is recorded before the fill so isFlowTimeoutFill can later age this
            // flow's caches.
            fillTime.put(flow.getId(), System.currentTimeMillis());
            WaterfallManager.getInstance().fillLayer(flow.getId(), layer, 0);
        }
    }

    // moves caches beyond the first six that are overused or whose flow fill timed out into the backup list
    private void moveUnUseCache() {
        for (int adType : new int[]{AdType.REWARD, AdType.FEED}) {
            List<AdCache> cacheList = getCacheList(adType, false);
            // Lists of six or fewer are left alone; at seven or more, entries from index 6 on are
            // checked.
            if (cacheList.size() < 7) {
                continue;
            }
            Iterator<AdCache> cacheIterator = cacheList.iterator();
            for (int i = 0; i < 6; i++) {
                if (cacheIterator.hasNext()) {
                    cacheIterator.next();
                }
            }
            while (cacheIterator.hasNext()) {
                AdCache cache = cacheIterator.next();
                // Use counts come from getRewardCache; above the flow's use limit the ad is moved
                // into the backup list of its own ad type.
                if (cache.getTimes() > ConfigManager.getInstance().getUseLimit(cache.getCode().getFlowId())) {
                    sortAdd(getCacheList(cache.getCode().getAdType(), true), cache);
                    cacheIterator.remove();
                    continue;
                }
                // An ad that is not overused is still demoted when its flow's last fill is older
                // than the flow's timeout interval.
                if (isFlowTimeoutFill(cache.getCode().getFlowId())) {
                    sortAdd(getCacheList(cache.getCode().getAdType(), true), cache);
                    cacheIterator.remove();
                }
            }
        }
    }

    private boolean isFlowTimeoutFill(long flowId) {
        Long flowFillTime = fillTime.get(flowId);
        if (flowFillTime == null) return false;
        AdFlow adFlow = ConfigManager.getInstance().getFlow(flowId);
        if (adFlow == null) return false;
        if (adFlow.getFillTimeoutInterval() == null) return false;
        // The interval is compared against elapsed milliseconds; a flow never filled, unknown, or
        // without an interval never times out.
        return System.currentTimeMillis() - flowFillTime > adFlow.getFillTimeoutInterval();
    }

    public void setFlowFillTime(long flowId, long time) {
        fillTime.put(flowId, time);
    }


    /**
     * Keeps source sorted high to low; an equal ecpm goes after the existing entries.
     */
    private void sortAdd(List<AdCache> source, AdCache cache) {
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).getCode().getEcpm() < cache.getCode().getEcpm()) {
                source.add(i, cache);
                return;
            }
        }
        source.add(cache);
    }

    /**
     * True once the flow has limit non-X ads in the main list; an empty list returns false.
     */
    public boolean isFilled(int adType, long flowId) {
        int limit = ConfigManager.getInstance().getLimitCount(flowId);
        int count = 0;
        for (AdCache cache : getCacheList(adType, false)) {
            if (cache.isX()) continue;
            if (cache.getCode().getFlowId() == flowId) {
                count++;
            }
            if (count >= limit) return true;
        }
        return false;
    }

    /**
     * Picks the first non-bidding X code whose range holds the flow's average ecpm, min inclusive
     * and max exclusive: average 12 with ranges 0 to 10 and 10 to 20 selects the second code's
     * layer. With no match it falls back to the last X code's layer, which may still be null.
     */
    private String calFillLayer(AdFlow flow) {
        double ecpm = CacheManager.getInstance().calAveEcpm(flow.getId());
        String layer = null;
        for (CodeBean code : flow.getX()) {
            if (code.getBidding() == 1) continue;
            if (ecpm >= code.getMin() && ecpm < code.getMax()) {
                layer = code.getLayer();
                break;
            }
        }
        LogUtil.e(flow.getPlatform(), flow.getAdType(), "fill cache. ave ecmp:" + ecpm + ", layer:" + layer);
        if (TextUtils.isEmpty(layer)) {
            layer = ConfigManager.getInstance().getLastLayer(flow.getId());
        }
        return layer;
    }

    /**
     * Only TopOn codes are deduplicated: a match needs the same code string and the same ecpm
     * text, in the given entry or in any backup entry of that ad type.
     */
    private boolean isCached(CodeBean code, AdCache cache) {
        if (code.getPlatform() != Platform.TOPON) return false;
        if (code.getCode().equals(cache.getCode().getCode()) && String.valueOf(code.getEcpm())
                .equals(String.valueOf(cache.getCode().getEcpm()))) {
            return true;
        }
        List<AdCache> backupCacheList = getCacheList(code.getAdType(), true);
        for (AdCache backupCache : backupCacheList) {
            if (code.getCode().equals(backupCache.getCode().getCode()) && String.valueOf(code.getEcpm())
                    .equals(String.valueOf(backupCache.getCode().getEcpm()))) {
                return true;
            }
        }
        return false;
    }
}
