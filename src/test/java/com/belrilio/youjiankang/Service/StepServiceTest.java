/*
 * Tests that the step service counts steps from accelerometer readings and uploads the count to
 * the backend once its last upload is more than half an hour old, and that a saved count is
 * restored on restart only if it was saved today. startService builds the service and waits for it
 * to register a sensor listener. walk then feeds it synthetic readings while moving both the
 * Robolectric clock and real time forward. lastUploadHalfAnHourAgo backdates a private field by
 * reflection so that the next step triggers an upload, and uploadedStepsToday reads the result
 * back through the backend's walking record list.
 */
package com.belrilio.youjiankang.Service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.domain.remote.StepInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.TaskModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;

import com.belrilio.youjiankang.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J15 StepService counts steps from the accelerometer and uploads them. */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest extends BackendTest {
    /**
     * Shared by the setup and every helper; its shadow is used both to add the accelerometer and
     * to dispatch events to the service's listeners.
     */
    private SensorManager sensors;

    @Before
    public void accelerometer() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this added sensor, getDefaultSensor in walk would have no accelerometer to build
        // events for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private StepService startService() {
        final ServiceController<StepService> controller = Robolectric.buildService(StepService.class).create();
        // Polling until a listener exists ensures the events sent by walk reach the service
        // instead of being dropped.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(sensors).getListeners().isEmpty();
            }
        });
        return controller.get();
    }

    /** Each step: a rise of the acceleration above gravity and back, 400 ms apart. */
    private void walk(int steps) throws InterruptedException {
        // Four readings per step, one of them a 14 peak. For steps = 1, i runs 0..3 and gives 9.8,
        // 14, 9.8, 9.8, at 100 ms each, so 400 ms per step.
        for (int i = 0; i < steps * 4; i++) {
            Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, i % 4 == 1 ? 14f : 9.8f}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
            // Both clocks move: the shadow clock for SystemClock-based timing, and the sleep for
            // System.currentTimeMillis and other threads.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** As if the last upload were half an hour ago. */
    private static void lastUploadHalfAnHourAgo(StepService service) throws Exception {
        // The field name must match the service's private field exactly, or getDeclaredField
        // throws NoSuchFieldException.
        Field field = StepService.class.getDeclaredField("lastUploadDate");
        field.setAccessible(true);
        // 31 × 60 × 1000 = 1,860,000 ms, just past half an hour.
        field.set(service, new Date(System.currentTimeMillis() - 31 * 60 * 1000));
    }

    private static int uploadedStepsToday() {
        // A one-element array lets the anonymous callbacks hand their result back to this method.
        final Object[][] reply = new Object[1][];
        new TaskModel(RuntimeEnvironment.getApplication()).getWalkingRecordList("", new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                reply[0] = result;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On error the reply holds only the code, so reading element 2 below throws
                // instead of returning a count.
                reply[0] = new Object[]{errorCode};
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // Element 2 of the reply is the record list; its last entry is taken as today's, and an
        // empty list counts as zero.
        List<StepInfo> list = (List<StepInfo>) reply[0][2];
        return list.isEmpty() ? 0 : list.get(list.size() - 1).stepCount;
    }

    @Test
    public void countSavedOnAnotherDayIsNotRestored() throws Exception {
        login("13100131000");
        // Dated 86,400,000 ms (24 h) ago in yyyy-MM-dd form, with 500 steps, so a restored count
        // would show as 501 rather than 1.
        StepService.StepInfo yesterday = new StepService.StepInfo(
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400000L)), 500);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(yesterday);
        // Stored as hex of the Java-serialized object; commit writes synchronously, so the value
        // is in place before the service is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("step", 0).edit()
                .putString("stepkey", StringUtil.bytesToHexString(bytes.toByteArray())).commit();

        StepService service = startService();
        lastUploadHalfAnHourAgo(service);
        walk(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Expecting exactly 1 proves the 500 from yesterday was discarded.
                return uploadedStepsToday() == 1;
            }
        });
    }

    @Test
    public void countsStepsAndUploadsThemEveryHalfHour() throws Exception {
        login("13200132000");
        StepService service = startService();
        walk(9);
        // Checked at once rather than polled: with no backdated upload, none of the nine steps may
        // have been sent.
        assertEquals(0, uploadedStepsToday());

        lastUploadHalfAnHourAgo(service);
        walk(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Nine earlier steps plus one gives 10, all sent in the single forced upload.
                return uploadedStepsToday() == 10;
            }
        });

        // today's count is kept and restored by a new service
        service.onDestroy();
        StepService restarted = startService();
        // The restarted service has its own upload time, so it is backdated again before the extra
        // step, whose upload of 11 shows the 10 were restored.
        lastUploadHalfAnHourAgo(restarted);
        walk(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploadedStepsToday() == 11;
            }
        });
    }
}
