// Stand-in for the Umeng push SDK's PushAgent (no registry here serves Umeng push; it needs Umeng's common SDK).
// It keeps in memory what the app gives it (registration, aliases by type, the notification click handler) and sends
// nothing anywhere. The push service's side is one call, notificationClicked: a message it delivered was shown as a
// notification and the user tapped it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String deviceToken;
    private UmengNotificationClickHandler clickHandler;
    /** The device's aliases by type, as the app added them. */
    public final Map<String, String> aliases = new ConcurrentHashMap<>();

    private PushAgent(Context context) {
        this.context = context;
    }

    /** The application's agent (a new application, a new agent). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    /** Registers the device for notifications: the callback gets the device's token. */
    public void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) deviceToken = UUID.randomUUID().toString();
        callback.onSuccess(deviceToken);
    }

    /** Counts an app start on the push service's side; nothing to keep here. */
    public void onAppStart() {
    }

    public void addAlias(String alias, String type) {
        aliases.put(type, alias);
    }

    public void deleteAlias(String alias, String type) {
        aliases.remove(type, alias);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The push service's part: the user tapped the notification of a message delivered to this registered device. */
    public void notificationClicked(UMessage message) {
        if (deviceToken != null && clickHandler != null) clickHandler.dealWithCustomAction(context, message);
    }
}
