/*
 * Starts a service with an explicit intent from the application context, so callers need no
 * Context of their own; it only starts the service and never binds to it.
 */
package com.alviria.common.shouhu;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.alviria.common.base.BaseApplication;

/**
 * 守护服务入口. Nothing initialises it, so it starts services from the application context.
 */
public class ShouHuEnv {

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        Context context = BaseApplication.getAppContext();
        context.startService(new Intent(context, serviceClass));
    }
}
