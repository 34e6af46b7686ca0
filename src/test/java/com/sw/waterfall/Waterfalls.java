package com.sw.waterfall;

import android.os.Looper;

import com.pritania.http.HttpConfig;
import com.sw.waterfall.common.Global;
import com.sw.waterfall.manager.CacheManager;
import com.sw.waterfall.manager.ConfigManager;
import com.sw.waterfall.manager.LogManager;
import com.sw.waterfall.manager.PlugFactory;
import com.sw.waterfall.manager.WaterfallManager;
import com.sw.waterfall.plug.BaiduPlug;
import com.sw.waterfall.plug.GdtPlug;
import com.sw.waterfall.plug.GmPlug;
import com.sw.waterfall.plug.KsPlug;
import com.sw.waterfall.plug.TopOnPlug;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a fresh stand-in server and fresh library singletons per test (Robolectric keeps
 * static state between tests), and waiting for network answers on the main looper.
 */
public final class Waterfalls {
    private static StandInServer server;

    public static StandInServer server() { return server; }

    /** Starts a new stand-in server, points every request at it (or at base), forgets the singletons. */
    public static StandInServer reset(String base) throws Exception {
        if (server != null) {
            server.stop();
        }
        StandInServer s = server = StandInServer.start();
        System.setProperty(HttpConfig.SERVER_PROPERTY, base == null ? s.baseUrl() : base);
        new HttpConfig().initHttp();
        for (Class<?> c : new Class<?>[]{WaterfallManager.class, CacheManager.class, ConfigManager.class,
                LogManager.class, PlugFactory.class, GdtPlug.class, KsPlug.class, GmPlug.class, TopOnPlug.class,
                BaiduPlug.class}) {
            Field f = c.getDeclaredField("_instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Global.userId = null;
        Global.client_ip = null;
        return s;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }
}
