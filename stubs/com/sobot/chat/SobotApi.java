// Stand-in for the Sobot customer-service SDK's SobotApi: each call is recorded in memory (calls: the method's name,
// then its arguments other than the Context), readable by tests; no chat screen is opened and nothing is sent anywhere.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SobotApi {
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void startSobotChat(Context context, Information information) {
        calls.add(new Object[]{"startSobotChat", information});
    }

    public static void disSobotChannel(Context context) {
        calls.add(new Object[]{"disSobotChannel"});
    }
}
