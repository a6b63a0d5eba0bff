/*
 * Runs a background step counter that keeps today's count in memory, reports it through
 * StepServiceController and saves it to shared preferences. onCreate restores the saved count on a
 * worker thread, then registers StepChangeListener on the accelerometer. That listener's callback
 * adds one step per call and decides when to send a WHAT_STEP_SAVE message. The destroyed field,
 * guarded by the service's own lock, stops a listener from staying registered after onDestroy. The
 * static flag is true from detector start until destruction.
 */
package com.belrilio.youjiankang.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.StepServiceController;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.listener.OnSimpleCallbackListener;
import com.belrilio.youjiankang.listener.StepChangeListener;
import com.belrilio.youjiankang.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StepService extends Service implements Handler.Callback {
    /**
     * Shared preferences file and key under which localize writes the serialized StepInfo and
     * restore reads it back.
     */
    private String STEPINFOFILE = "step";
    private String KEY = "stepkey";
    private SensorManager sensorManager;
    private StepChangeListener stepDetector;
    /**
     * Static, so one value is shared by every instance in the process.
     */
    public static Boolean flag = false;
    /**
     * Steps counted for the current day. restore may seed it from storage, and it is reset to 1
     * when the date rolls over.
     */
    private int step = 0;
    /**
     * Time of the last upload. Both upload triggers measure from it, and it starts as the time
     * restore finished.
     */
    private Date lastUploadDate;
    private boolean destroyed = false;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    StepServiceController stepServiceController;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


    public void onCreate() {
        super.onCreate();
        // The Handler calls back into this service's handleMessage.
        stepServiceController = new StepServiceController(this, new Handler(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // restore runs before lastUploadDate is set and before the listener is registered,
                // so the first step callback already sees the restored count.
                restore();
                lastUploadDate = new Date();
                // Same lock as onDestroy. If the service was destroyed while restore ran, no
                // listener is registered; otherwise onDestroy finds stepDetector set and
                // unregisters it.
                synchronized (StepService.this) {
                    if (!destroyed) {
                        startStepDetector(); // 开启计步器
                    }
                }
            }
        }).start();

    }

    private void startStepDetector() {
        flag = true;
        final OnSimpleCallbackListener<String> callbackListener = new OnSimpleCallbackListener<String>() {
            @Override
            public void execute(final String r) {
                Date currentDate = new Date();
                String todayDateString = dateFormat.format(currentDate) ;
                String lastUploadDateString = dateFormat.format(lastUploadDate);

                // The step is counted before the checks, which is why the rollover branch uploads
                // step - 1.
                step++;
                long diff = currentDate.getTime() - lastUploadDate.getTime();


                // 触发批量上传步骤数
                if (!todayDateString.equals(lastUploadDateString)) {
                    String lastUploadDatetimeString = datetimeFormat.format(lastUploadDate);
                    Map<String, Object> params = new HashMap<>();
                    params.put("date", lastUploadDatetimeString);
                    params.put("stepCount", step - 1);
                    stepServiceController.sendMessage(BaseController.WHAT_STEP_SAVE, params);

                    step = 1; // 当前步骤数为新的一天计步开始
                    StepInfo stepInfo = new StepInfo(todayDateString, step);
                    localize(stepInfo);

                    lastUploadDate = currentDate; // 更新最后一次上传日期

                } else if (diff > (1800 * 1000) ) {
                    String nowDateTimeString = datetimeFormat.format(currentDate);
                    Map<String, Object> params = new HashMap<>();
                    params.put("date", nowDateTimeString);
                    params.put("stepCount", step);
                    stepServiceController.sendMessage(BaseController.WHAT_STEP_SAVE, params);

                    //localize
                    StepInfo stepInfo = new StepInfo(todayDateString, step);
                    // The stored count is refreshed only in these two upload branches.
                    localize(stepInfo);

                    lastUploadDate = currentDate; // 更新最后一次上传日期
                }

            }
        };

        // Each step reported by the listener runs the callback above. Readings come from the
        // default accelerometer at SENSOR_DELAY_FASTEST.
        stepDetector = new StepChangeListener(this, callbackListener);
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(stepDetector, sensor,
                SensorManager.SENSOR_DELAY_FASTEST);

    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the lock in onCreate's worker thread so that registration and teardown cannot
        // interleave.
        synchronized (this) {
            destroyed = true;
            flag = false;
            //关闭 传感器监听器
            if (stepDetector != null) {
                // stepDetector is still null if the worker thread never reached startStepDetector;
                // then nothing is registered.
                sensorManager.unregisterListener(stepDetector);
            }
        }
    }

    /**
     * Stored through default Java serialization as a hex string. If its fields change, earlier
     * saved data may not deserialize, and restore's catch then leaves the count at 0.
     */
    static class StepInfo implements Serializable{
        public String date;
        public int count;
        public StepInfo(String date, int count){
            this.date = date;
            this.count = count;
        }
    }


    /**
     * save data
     *
     */
    void localize(StepInfo stepInfo) {
        try {
            Context context = BaseApplication.getContext();
            // Mode 0 is Context.MODE_PRIVATE. apply writes asynchronously and replaces any earlier
            // value under the key.
            SharedPreferences.Editor sharedata = context.getSharedPreferences(STEPINFOFILE, 0).edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(stepInfo);
            // Preferences hold strings, so the serialized bytes are kept as hex text, which
            // restore turns back into bytes with StringToBytes.
            String s = StringUtil.bytesToHexString(bos.toByteArray());

            sharedata.putString(KEY, s);
            sharedata.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * restore data
     */
    void restore() {
        try {
            Context context = BaseApplication.getContext();
            SharedPreferences  sharedata = context.getSharedPreferences(STEPINFOFILE, 0);
            // With no entry, an empty string or a saved date other than today, step keeps its
            // initial 0.
            if (sharedata.contains(KEY)) {
                String s = sharedata.getString(KEY, "");
                if (!StringUtil.isEmpty(s)) {
                    byte[] buf = StringUtil.StringToBytes(s);
                    // An empty array makes the ObjectInputStream constructor throw, so a failed
                    // conversion ends in the catch below.
                    if (buf == null) buf = new byte[] {};
                    ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                    ObjectInputStream is = new ObjectInputStream(bis);
                    Object object = is.readObject();
                    StepInfo stepInfo = (StepInfo) object;

                    Date currentDate = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String dateString = dateFormat.format(currentDate) ;

                    // A count saved on an earlier day is ignored, so a restart after midnight
                    // begins the day from zero.
                    if (dateString.equals(stepInfo.date)) {
                        step = stepInfo.count;
                    }

                }
            }
        } catch (Exception e) {
            // Any read, decode or cast failure is only logged and leaves step as it was.
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message to the Handler's own handleMessage.
        return false;
    }

    void handleSave(Message msg) {
    }
}
