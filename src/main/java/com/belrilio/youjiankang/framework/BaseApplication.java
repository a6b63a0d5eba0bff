package com.belrilio.youjiankang.framework;

import android.app.Application;
import android.app.NotificationManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belrilio.youjiankang.xutils.xutils.DbManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Application singleton: app context, debug flag, in-memory object cache, the one Volley queue,
 * the per-account database and removal of the app's notifications.
 */
public class BaseApplication extends Application {
    /**
     * True switches the models and H5 pages to the test hosts.
     */
    public static boolean isDebug = false;

    /**
     * In-memory key to object map shared between screens (e.g. "CheckPlanInfo", "OrderInfo").
     */
    public static Map<String, Object> cache = new HashMap<>();

    private static BaseApplication instance;

    private RequestQueue requestQueue;

    private DbManager dbManager;

    /**
     * The one server setting: the base URL (ending in "/") given by the system property
     * "youjiankang.server", else defaultHost.
     */
    public static String server(String defaultHost) {
        return System.getProperty("youjiankang.server", defaultHost);
    }

    public static BaseApplication getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public DbManager getDbManager() {
        return dbManager;
    }

    public void setDbManager(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Cancels the app's notification with the given id.
     */
    public void removeNotification(int id) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(id);
    }
}
