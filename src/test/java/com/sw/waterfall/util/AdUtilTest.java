/*
 * Tests AdUtil.isLimit, which decides whether a code may be asked for an ad now, by writing times
 * straight into the MMKV store with ID "waterfall" under "last_ask_time:" and "last_miss_time:"
 * plus the code id. Backdating those times moves a code into or out of a block without waiting.
 * The cases cover the ten-second ask window, misses added by addFailTag and cleared by rmFailTag,
 * and the ECPM band that lets a recently asked code through.
 */
package com.sw.waterfall.util;

import com.sw.waterfall.model.AdFlow;
import com.sw.waterfall.model.CodeBean;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {
    private final AdFlow flow = new AdFlow();
    private MMKV kv;

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        kv = MMKV.mmkvWithID("waterfall");
    }

    private static CodeBean code(String id, double ecpm, int bidding) {
        CodeBean code = new CodeBean();
        code.setCode(id);
        code.setEcpm(ecpm);
        code.setBidding(bidding);
        return code;
    }

    private void askedLongAgo(String id) {
        // One minute back is past the ten-second ask window, so after this only misses can still
        // block the code.
        kv.encode("last_ask_time:" + id, System.currentTimeMillis() - 60_000L);
    }

    @Test
    public void oneRequestPerCodeInTenSeconds() {
        CodeBean code = code("a", 10, 0);
        List<CodeBean> list = Arrays.asList(code);
        // The first call passes and records the ask, so the second, within ten seconds, is
        // blocked.
        assertFalse(AdUtil.isLimit(list, code, flow));
        assertTrue(AdUtil.isLimit(list, code, flow));
        askedLongAgo("a");
        assertFalse(AdUtil.isLimit(list, code, flow));
    }

    @Test
    public void missesBlockForMiss3Miss4AndMiss5() {
        flow.setMiss3(1_000);
        flow.setMiss4(60_000);
        flow.setMiss5(3_600_000);
        CodeBean code = code("b", 10, 0);
        List<CodeBean> list = Arrays.asList(code);
        for (int misses = 1; misses <= 5; misses++) {
            AdUtil.addFailTag("b");
            askedLongAgo("b");
            // After 3 misses a 2 s old miss no longer blocks (miss3 = 1 s); after 4 or 5 it does.
            kv.encode("last_miss_time:b", System.currentTimeMillis() - 2_000L);
            // Misses 1 to 3 pass (three misses wait 1 s, and the miss is 2 s old); misses 4 and 5
            // block, as 2 s is under 60 s and 1 h.
            assertTrue("misses " + misses, AdUtil.isLimit(list, code, flow) == misses >= 4);
        }
        AdUtil.rmFailTag("b");
        askedLongAgo("b");
        assertFalse(AdUtil.isLimit(list, code, flow));
    }

    @Test
    public void aLimitedCodePassesAndRenewsItsAskTimeOnlyJustAboveTheTopEcpm() {
        CodeBean top = code("top", 10, 0);
        CodeBean close = code("close", 12, 0);
        CodeBean far = code("far", 12.5, 0);
        CodeBean bidding = code("bid", 11, 1);
        List<CodeBean> list = Arrays.asList(top, close, far, bidding);
        long fiveSecondsAgo = System.currentTimeMillis() - 5_000L;
        for (CodeBean c : list) {
            kv.encode("last_ask_time:" + c.getCode(), fiveSecondsAgo);
            // Top is 10, so the band is (10, 12]: close at 12 passes, far at 12.5 and top itself
            // are blocked, and bid is blocked because it bids.
            assertEquals(c.getCode(), c != close, AdUtil.isLimit(list, c, flow));
        }
        // Only a non-bidding code within (top, 1.2 * top] passes and has its ask time renewed.
        assertTrue(kv.decodeLong("last_ask_time:close", 0) > fiveSecondsAgo);
        assertTrue(kv.decodeLong("last_ask_time:far", 0) == fiveSecondsAgo);
        assertTrue(kv.decodeLong("last_ask_time:bid", 0) == fiveSecondsAgo);
    }
}
