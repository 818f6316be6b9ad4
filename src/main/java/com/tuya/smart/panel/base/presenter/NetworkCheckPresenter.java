/*
 * Runs a staged network check for one device and fills a three-row result list shown by the view.
 * The presenter loads the rows and an RSSI threshold from the model and starts a NetworkCheckTask;
 * the task posts numeric step codes through publishProgress from Timer threads and SDK callbacks,
 * and onProgressUpdate applies each code to the shared list. A device online on the LAN gets a
 * Wi-Fi signal read and five pings of the cloud API (stage 2); otherwise LAN discovery races a 2 s
 * timer before one cloud reachability test (stage 1). Code 555 trims the list to a report and
 * releases timers and listeners.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.bean.RssiExtremityBean;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.NetworkCheckModel;
import unnamed.NetworkUtils;

public class NetworkCheckPresenter extends BasePresenter {
    private INetworkCheck.INetworkCheckView view;
    /**
     * Set by the task while building the report, true only when the signal was strong and the
     * device reachable; passed to the view once the model's detailed result arrives.
     */
    boolean retryAllowed = false;
    private Context context;
    /**
     * The same list object is handed to each NetworkCheckTask, which removes and clears rows in it
     * while building the report.
     */
    private List<NetworkCheckBean> checkItems = new ArrayList<>();
    private String deviceId;
    /**
     * Never changed in this class, so the first list update uses false.
     */
    private boolean showLoading = false;
    /**
     * Written by step codes 4, 5 and 6; while false, code 555 ends the report without fetching the
     * model's detailed result.
     */
    private boolean networkNormal = false;/* 网络是否正常*/
    private boolean signalStrong = true;/* 信号是否最佳*/
    private INetworkCheck.INetworkCheckModelView model;
    /**
     * Static, so every presenter shares it and keeps the last threshold the model returned.
     */
    private static int rssiThreshold = -70;/*信号质量良好的最低限额，RSSI值，低于该值表示不良*/
    private INetworkCheck.GetRssiExtremityCallback rssiCallback;
    private NetworkCheckTask checkTask;
    private RetryListener retryListener;

    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView view) {
        model = new NetworkCheckModel(context);
        this.view = view;
        this.context = context;
        deviceId = intent.getStringExtra("devId");
        L.d("NetworkCheckPresenter", "devId=" + deviceId);
        checkItems = model.getCheckList();
        // The threshold request is asynchronous; a signal reading that arrives before its answer
        // is compared with whatever rssiThreshold holds then, initially -70.
        rssiCallback = new INetworkCheck.GetRssiExtremityCallback() {
            @Override
            public void onSuccess(RssiExtremityBean result) {
                if (result != null) {
                    rssiThreshold = result.getValue();
                }
            }

            @Override
            public void onFailure() {
                //do nothing
            }
        };
        model.getRssiExtremity(deviceId,rssiCallback);
        view.updateCheckList(checkItems, showLoading);
        // The check starts as soon as the presenter is built; execute passes context, view and
        // list in the order doInBackground casts them.
        checkTask = new NetworkCheckTask(deviceId);
        checkTask.execute(this.context, this.view, checkItems);

    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Only the check-again button restarts: the rows are reloaded, the threshold is fetched again
     * and a fresh task runs before the retry listener is told.
     */
    public void onRecheckClick(int resId) {
        if (resId == R.id.btn_check_again) {
            checkItems = model.getCheckList();
            view.updateCheckList(checkItems, showLoading);
            model.getRssiExtremity(deviceId,rssiCallback);

            checkTask = null;
            checkTask = new NetworkCheckTask(deviceId);
            checkTask.execute(context, view, checkItems);
            if (retryListener != null) {
                retryListener.onRetry();
            }

        }
    }

    /**
     * Uses AsyncTask mainly for publishProgress: doInBackground returns at once, and the check
     * goes on in Timer tasks and SDK callbacks, each reporting a step code that onProgressUpdate
     * turns into row changes and a view refresh.
     */
    class NetworkCheckTask extends AsyncTask {
        private INetworkCheck.INetworkCheckView view;
        private List<NetworkCheckBean> items = new ArrayList<>();
        private final AtomicBoolean udpChecked = new AtomicBoolean(false);/* 是否已经完成 UDP 扫描*/
        /**
         * Cleared when the cloud path ends, when pings fail or are slow and when the device is not
         * nearby; shown as the state flag when the report ends early.
         */
        private volatile boolean reachable = true;/* 是否同步成功且网络正常*/
        private boolean deviceNearby = true;/* 是否设备在附近*/
        /**
         * Shared by every scheduleMessage task: the first to run clears it, so of the immediate
         * signal result and the 5 s fallback only one publishes and runs evaluateNetwork.
         */
        private volatile boolean timeoutPending = true;/*标记定时器是否仍然有效*/
        private boolean showResult = false; /*是否已经显示检测报告*/
        private int signalStrength = 0;/*局域网信号的强度值*/
        /**
         * Decides which rows stay in the report at code 555: stage 1 keeps only row 0, stage 2
         * drops row 0.
         */
        private int stage = 0;/* 0 udp    1 cloud      2 lan*/
        /**
         * Makes only the first signal reading of this task count.
         */
        private boolean signalRequested = false;
        private Context context;
        private Timer timer;
        private TimerTask timerTask;
        /**
         * 局域网发现该设备后检测同步接口
         */
        private ITuyaSearchDeviceListener deviceFindListener = new ITuyaSearchDeviceListener() {
            @Override
            public void onDeviceFind(String gwId, DeviceActiveEnum activeEnum) {
                // The udpChecked flag, set atomically, lets either this discovery callback or the
                // 2 s timer, whichever comes first, run checkCloudApi exactly once.
                if (devId.equals(gwId)) {
                    if (udpChecked.compareAndSet(false, true)) {
                        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                            @Override
                            public void run() {
                                checkCloudApi();
                            }
                        });
                    }
                }

            }
        };
        private String devId;
        private ITuyaDevice device;

        public NetworkCheckTask(String id) {
            device = TuyaHomeSdk.newDeviceInstance(id);
            devId = id;
            signalRequested = false;
            L.d("NetCheckAsyncTask", "current=" + Thread.currentThread());
        }


        @Override
        protected Object doInBackground(Object[] params) {

            context = (Context) params[0];
            view = (INetworkCheck.INetworkCheckView) params[1];
            items = (List<NetworkCheckBean>) params[2];
            // Code 111 starts row 0's loading animation before any timer is scheduled.
            publishProgress(111);

            // Returns right after scheduling; nothing overrides onPostExecute, so this result is
            // not used.
            scheduleDeviceCheck();
            return "";
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            int step = (int) values[0];
            switch (step) {
                case 111:/* 正在检测 udp 是否可达*/
                    L.d("NetCheckAsyncTask", "STEP_1_SIGNAL");
                    view.updateCheckState(true, true);
                    items.get(0).setResBackId(R.drawable.panel_rotate_loading);
                    view.updateCheckList(items, showResult);
                    break;
                case 0:/* 局域网检测完成 */
                    NetworkCheckBean checkBean = items.get(0);
                    checkBean.setResBackId(0);
                    checkBean.setFinishedCheck(true);
                    checkBean.setChecked(true);
                    view.updateCheckList(items, showResult);
                    break;
                case 222:/* 上次检测结束，开始循环动画*/
                    checkBean = items.get(1);
                    checkBean.setResBackId(R.drawable.panel_rotate_loading);

                    checkBean.setChecked(true);
                    view.updateCheckList(items, showResult);
                    break;
                case 333:/* 正在检测设备附近是否有网络*/
                    checkBean = items.get(2);
                    checkBean.setResBackId(R.drawable.panel_rotate_loading);
                    view.updateCheckList(items, showResult);
                    break;

                case 444:/* 检测完成，结束加载动画*/
                    view.updateCheckList(items, showResult);
                    break;

                case 555:/* 检测完成，显示检测报告*/
                    // Example on stage 2 with the device not nearby: rows [A, B, C] lose C, then
                    // A, leaving only B with the not-nearby message; if nearby, only A is dropped,
                    // leaving [B, C]. On stage 1 deviceNearby stays true, so C and B go and only A
                    // remains.
                    if (!deviceNearby) {
                        items.remove(2);
                    }
                    if (1 == getStage()) {/* 同步错误或 udp 通不通*/
                        items.remove(2);
                        items.remove(1);
                    } else if (2 == getStage()) {
                        items.remove(0);
                    }
                    for (int i = 0; i < items.size(); i++) {
                        showResult = true;
                        items.get(i).setShowLeft(true);
                        items.get(i).setResBackId(0);
                    }
                    L.d("NetCheckAsyncTask", "size=" + items.size());
                    // Stage 1, an unstable or failed network, or a device not nearby ends the
                    // report here; the model's detailed result is fetched only on stage 2 with a
                    // stable network and the device nearby.
                    if ((1 == getStage())
                            || (!networkNormal || !deviceNearby)/*不通不稳定则不显示重试*/) {
                        view.updateCheckState(false, reachable);
                        L.d("NetCheckAsyncTask", "z-----END_SIGNAL");
                        release();
                        view.updateCheckList(items, showResult);
                        break;
                    } else if (signalStrong && reachable) {
                        retryAllowed = true;
                    } else {
                        retryAllowed = false;
                    }
                    // The rows are emptied before the model's result arrives; onSuccess fills the
                    // list with that result.
                    items.clear();
                    model.getCheckResult(devId, new INetworkCheck.CheckResultCallback() {
                        @Override
                        public void onSuccess(List<NetworkCheckBean> list) {
                            items.addAll(list);
                            showResult = true;
                            view.updateCheckState(false, retryAllowed);
                            L.d("NetCheckAsyncTask", "z-----END_SIGNAL");
                            release();
                            view.updateCheckList(items, showResult);
                        }

                        @Override
                        public void onFailure() {
                            // On failure the cleared list is shown, so the view matches it.
                            showResult = true;
                            view.updateCheckState(false, reachable);
                            L.d("NetCheckAsyncTask", "z-----END_SIGNAL");
                            release();
                            view.updateCheckList(items, showResult);
                        }
                    });

                    break;
                // checkCloudApi publishes code 1 when the cloud API is unreachable and code 2 when
                // it is reachable; both put an error into row 0.
                case 1:/* 同步不可达 */
                    checkBean = items.get(0);
                    checkBean.setResId(R.drawable.panel_error);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_network_error_suggest));
                    checkBean.setFinishedCheck(true);
                    view.updateCheckList(items, showResult);
                    break;
                case 2:/* 局域网不可达*/
                    checkBean = items.get(0);
                    checkBean.setResId(R.drawable.panel_error);
                    checkBean.setResBackId(0);
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_not_around_device));
                    checkBean.setFinishedCheck(true);
                    view.updateCheckList(items, showResult);
                    break;
                case 7:/* 信号强度最佳*/
                    checkBean = items.get(1);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    checkBean.setFinishedCheck(true);
                    checkBean.setChecked(true);
                    view.updateCheckList(items, showResult);
                    break;
                case 8:
                    checkBean = items.get(1);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_signal_error));
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_signal_error_suggest));
                    checkBean.setFinishedCheck(true);
                    checkBean.setChecked(true);
                    view.updateCheckList(items, showResult);
                    break;
                case 4:/* 网络稳定*/
                    checkBean = items.get(2);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_normal));
                    checkBean.setFinishedCheck(true);
                    view.updateCheckList(items, showResult);
                    // Codes are handled in the order evaluateNetwork publishes them, so the 555
                    // that follows sees this value.
                    networkNormal = true;
                    break;
                case 5:/* 网络不稳定*/
                    checkBean = items.get(2);
                    checkBean.setResId(R.drawable.panel_error);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_instability));
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_network_instability_suggest));
                    checkBean.setFinishedCheck(true);
                    view.updateCheckList(items, showResult);
                    networkNormal = false;/*是否网络稳定*/
                    break;
                case 6:/* 网络不通*/
                    checkBean = items.get(2);
                    checkBean.setResId(R.drawable.panel_error);
                    checkBean.setResBackId(0);
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_network_error_suggest));
                    checkBean.setFinishedCheck(true);
                    view.updateCheckList(items, showResult);
                    networkNormal = false;/*是否网络稳定*/
                    break;
                case 9:/* 设备不在附近*/
                    // Code 9 also clears reachable, which makes code 555 drop the network row and
                    // end the report early.
                    deviceNearby = false;
                    reachable = false;
                    checkBean = items.get(1);
                    checkBean.setResId(R.drawable.panel_error);
                    checkBean.setResBackId(0);
                    checkBean.setCheckTips(context.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    checkBean.setResultCheckName(context.getString(R.string.ty_dndr_network_not_around_device));
                    checkBean.setFinishedCheck(true);
                    view.updateCheckList(items, showResult);
                    break;
                default:
            }
        }

        /**
         * 检测设备是否局域网在线，在线则 2 秒后检测信号，未在线则 UDP 扫描 2 秒无反应后检测同步接口
         */
        private void scheduleDeviceCheck() {
            // If no device bean is cached for the id, nothing is scheduled and row 0 keeps its
            // loading animation.
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device != null) {
                if (device.getIsLocalOnline()) {
                    // 在线状态，正在检测wifi信号质量
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            publishProgress(0);
                            // The stage is set before the signal request, because the signal
                            // callback ignores readings unless the stage is 2.
                            setStage(2);/*设置stage*/
                            startSignalCheck();
                        }
                    };
                    timer = new Timer();
                    timer.schedule(timerTask, 2000);
                } else {
                    udpChecked.set(false);
                    // The listener is registered before the 2 s timer starts, so a device found
                    // within those 2 s moves straight on to checkCloudApi.
                    TuyaHomeSdk.getDataInstance().discoveredLanDevice(deviceFindListener);
                    // 2s udp
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (udpChecked.compareAndSet(false, true)) {
                                L.d("NetCheckAsyncTask", "hasUDPChecked");
                                checkCloudApi();
                            }
                        }
                    };
                    timer = new Timer();
                    timer.schedule(timerTask, 2000);

                }

            }

        }

        /**
         * 检测同步接口的可达性
         */
        private void checkCloudApi() {
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            L.d("NetCheckAsyncTask", "url=" + NetworkUtils.formatUrl(domain.getMobileApiUrl()));
            if (NetworkUtils.isReachable(NetworkUtils.formatUrl(domain.getMobileApiUrl()))) {
                // remote api can access
                publishProgress(2);
                L.d("NetCheckAsyncTask", "success");

            } else {
                // remote api can not access
                L.d("NetCheckAsyncTask", "failed");
                publishProgress(1);

            }
            // Both outcomes end the check on stage 1: reachable is cleared and code 555 builds a
            // report with only row 0.
            reachable = false;
            setStage(1);/*设置stage*/
            publishProgress(555);/*结束检测*/
        }

        /**
         * Called once the report is shown: cancels the timer currently held and unregisters the
         * LAN discovery listener and this task from the event bus.
         */
        private void release() {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            timerTask = null;
            TuyaHomeSdk.getDataInstance().unRegisterDiscoveredLanDeviceListener(deviceFindListener);
            TuyaSdk.getEventBus().unregister(this);
        }

        /**
         * ping 同步接口 5 次，检查网络质量
         */
        private void evaluateNetwork() {
            // Uses the same mobile API URL as checkCloudApi.
            String url = NetworkUtils.formatUrl(TuyaHomeSdk.getUserInstance().getUser().getDomain().getMobileApiUrl());
            int result = measureLatency(url);
            // Maps the latency result to step codes: 1 to 4 (stable), 0 to 6 (no network), -1 to 5
            // (unstable); the last two clear reachable.
            if (result == 1) {
                publishProgress(4);
            } else if (result == 0) {
                publishProgress(6);
                reachable = false;
            } else if (result == -1) {
                publishProgress(5);
                reachable = false;
            }

            // signalStrength stays 0 when no reading was taken, as when the 5 s fallback fired
            // first, so the device is reported as not nearby.
            if (signalStrength == 0) {/*同步不可达或局域网不可达,且该值未进行变化*/
                publishProgress(9);
            }

            publishProgress(555);/*结束检测*/
        }

        /**
         * 检测网络质量
         */
        private int measureLatency(String url) {
            publishProgress(333);/*检测网络环境动画*/
            // Example: pings of 100, 200, 300, 400 and 600 sum to 1600, an integer average of 320,
            // so 1 (stable); an average above 500 gives -1. A ping of 0 returns 0 at once, a third
            // -1 returns -1, and fewer -1 results are still added to sum.
            int sum = 0;
            int errorCount = 0;
            for (int i = 0; i < 5; i++) {
                int result = NetworkUtils.ping(url);
                if (result == -1) {
                    errorCount++;
                    if (errorCount >= 3) {
                        return -1;
                    }
                }
                if (result == 0) {
                    return 0;
                }
                sum += result;

            }
            if (sum / 5 > 500) {
                return -1;
            } else {
                return 1;
            }

        }

        /**
         * 开始检测wifi信号强度
         */
        private void startSignalCheck() {
            // Code 222 starts row 1's animation; a reading schedules code 7 or 8 at once, and code
            // 9 after 5 s stands in when none arrives first.
            publishProgress(222);
            requestSignal();
            scheduleMessage(9, 5000);

        }

        /**
         * 获取设备的wifi信号强度
         */
        public void requestSignal() {
            device.requestWifiSignal(new WifiSignalListener() {
                @Override
                public void onSignalValueFind(String signal) {
                    if (2 == getStage() && !signalRequested) {/*是否是局域网的回调避免重复回调*/
                        signalRequested = true;
                        signalStrength = Integer.parseInt(signal);
                        L.d("NetCheckAsyncTask", "signal:" + signal);
                        // Readings strictly above the threshold count as strong: with -70, "-65"
                        // gives code 7 while "-70" and "-75" give code 8.
                        if (signalStrength > rssiThreshold) {
                            signalStrong = true;
                            scheduleMessage(7, 0);
                        } else {
                            signalStrong = false;
                            scheduleMessage(8, 0);
                        }

                    }
                }

                @Override
                public void onError(String code, String error) {
                    // Errors are only logged; the 5 s fallback then publishes code 9.
                    L.i("requestWifiSignal", "error" + code + "," + error);
                }
            });
        }

        private void setStage(int stage) {
            this.stage = stage;
        }

        private int getStage() {
            return this.stage;
        }

        /**
         * 为timerTask安排调度
         */
        private void scheduleMessage(final int msg, int delay) {
            // delay 为0时立即执行
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (timeoutPending) {
                        timeoutPending = false;
                        L.d("NetCheckAsyncTask", "----msg=" + msg);
                        publishProgress(msg);
                        // evaluateNetwork runs on this timer thread, so the pings happen after the
                        // chosen signal code and off the main thread.
                        evaluateNetwork();
                    }
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, delay);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only the presenter's reference to the threshold callback; a running task is not
        // stopped here.
        rssiCallback = null;
    }

    /**
     * Notified after the check-again button restarts the check.
     */
    public interface RetryListener {
        void onRetry();
    }
}
