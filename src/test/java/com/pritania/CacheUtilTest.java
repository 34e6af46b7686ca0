package com.pritania;

import com.google.gson.reflect.TypeToken;
import com.pritania.app.BaseApplication;
import com.pritania.entity.Type;
import com.pritania.util.CacheUtil;
import com.sw.waterfall.Waterfalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** CacheUtil: a list cached under a key comes back from its file; cleanCache removes only the cache files. */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    @Test
    public void cacheRoundTripsThroughAFileAndCleanCacheRemovesOnlyCacheFiles() throws Exception {
        File dir = BaseApplication.getAppContext().getCacheDir();
        File other = new File(dir, "other.txt");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write('x');
        }
        List<Type> types = new ArrayList<>(List.of(new Type(1, "精选壁纸"), new Type(2, "情侣头像")));
        CacheUtil.cache("types", types);
        Waterfalls.idleUntil(() -> TabLists.cached("types"));
        List<Type> back = read("types");
        assertEquals(2, back.size());
        assertEquals(2, back.get(1).getId());
        assertEquals("情侣头像", back.get(1).getTitle());

        CacheUtil.cleanCache(BaseApplication.getAppContext());
        Waterfalls.idleUntil(() -> !TabLists.cached("types"));
        assertNull(read("types"));
        assertTrue(other.exists());
    }

    /** What getCache hands its callback for key. */
    @SuppressWarnings("unchecked")
    private static List<Type> read(String key) throws InterruptedException {
        Object[] got = new Object[1];
        boolean[] called = new boolean[1];
        CacheUtil.getInstance().getCache(key, list -> {
            got[0] = list;
            called[0] = true;
        }, new TypeToken<List<Type>>() {}.getType());
        Waterfalls.idleUntil(() -> called[0]);
        return (List<Type>) got[0];
    }
}
