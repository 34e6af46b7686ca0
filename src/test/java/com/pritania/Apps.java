package com.pritania;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritania.http.HttpConfig;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * Test support for the app: a fresh stand-in server that every request of the app goes to, and
 * the texts a screen shows.
 */
public final class Apps {
    private static StandInServer server;

    /** Starts a new stand-in server and rebuilds the app's HTTP client for it. */
    public static StandInServer startServer() {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start();
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        new HttpConfig().initHttp();
        return server;
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
