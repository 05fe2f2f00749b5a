/*
 * Builds three events from one timestamp: device and app signals, display data and sensors. It
 * submits them to SdkManager, then adds a network event and queues two further collection tasks.
 * The signal collectors share one try block, so the first one that throws skips the rest.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * Collects the device's signals into the app/active, app/display and app/sensors events and
 * queues the network, netstat and network configuration events.
 */
public class StartupTask implements Runnable {
    public final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SdkManager manager = SdkManager.instance;
        long now = System.currentTimeMillis();
        JSONObject active = new JSONObject();
        JSONObject display = new JSONObject();
        JSONObject sensors = new JSONObject();
        // Collectors run in order; if one throws, later keys stay out and the error is reported.
        try {
            active.put("networkType", NetworkUtils.getNetworkType(context));
            active.put("emulator", EmulatorDetector.isEmulator());
            active.put("battery", SystemInfoCollector.getBatteryInfo(context));
            active.put("build", SystemInfoCollector.getBuildInfo());
            active.put("kernel", SystemInfoCollector.getKernelInfo());
            active.put("hooks", SystemInfoCollector.detectHookFrameworks());
            active.put("apps", AppListInfo.collectAppsInfo(context));
            active.put("drm", DrmInfoCollector.collectDrmInfo());
            active.put("settings", SettingsCollector.collectSettings(context));
            active.put("sysFeatures", SystemFeaturesCollector.collectSystemFeatures(context));
            active.put("systemProps", SystemPropsCollector.collectSystemProps());
            display.put("displays", SystemInfoCollector.getDisplays(context));
            display.put("screenSize", SystemInfoCollector.getScreenSize(context));
            sensors.put("sensors", SystemInfoCollector.getSensors(context));
        } catch (Throwable e) {
            manager.trackEventWithValue("Failed generating event app/active", e.toString());
        }
        // The events are submitted even after a failure, carrying whatever keys were filled before
        // it.
        manager.submitEvent(new ActiveEvent(now, active));
        manager.submitEvent(new DisplayEvent(now, display));
        manager.submitEvent(new SensorEvent(now, sensors));
        SdkEvents.sendNetworkEvent(context);
        // The follow-up tasks are queued only while the manager is running; the events above are
        // submitted either way.
        if (!manager.isStopped()) {
            manager.executor.execute(new ContextEventTask(context));
            manager.executor.execute(new NetstatEventTask(context));
        }
    }
}
