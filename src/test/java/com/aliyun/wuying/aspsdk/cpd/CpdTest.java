/*
 * Checks how the aspsdk redirects peripherals to a remote desktop, on Android services set up
 * through Robolectric shadows: cameras, a storage volume, USB devices and a printer. Each test
 * drives CpdHelper or AspCameraApi1 either directly or through an IASPEngine. It then checks two
 * things: the native calls that EngineStandIn records, read back with calls() and last(), and the
 * listener and trace callbacks gathered in seen. Work that runs on other threads is waited for
 * with await, which alternates main-looper idling with short sleeps. tearDown disposes the engine
 * so that the shared CpdHelper from getInstance starts afresh in the next test.
 */
package com.aliyun.wuying.aspsdk.cpd;

import static com.aliyun.wuying.aspsdk.aspengine.PolicyStatus.ENABLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.aliyun.wuying.aspsdk.aspengine.IASPEngine;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineTraceListener;
import com.aliyun.wuying.aspsdk.aspengine.IPConnectionConfig;
import com.aliyun.wuying.aspsdk.aspengine.PixelFormatDji;
import com.aliyun.wuying.aspsdk.utils.FpsCounter;
import com.wx.wxzs.host.engine.EngineStandIn;
import com.wx.wxzs.host.engine.EngineStandIn.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Peripheral redirection: once the engine reports CPD ready, CpdHelper connects the phone's cameras,
 * U-disks, USB devices and printers as the desktop's policy allows and tells the IExtDeviceListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list, because listener and trace callbacks arrive from CpdHelper's own thread
     * while the test thread reads the list. It holds "kind name status" strings from note, the
     * "camera on" and "camera off" markers, and trace extras.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private IASPEngine engine;

    @Before
    public void setUp() {
        // Clears the calls recorded by the previous test, so that named() and last() see only this
        // test's calls.
        EngineStandIn.clear();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // The first test expects both of these to be connected, as "Front Camera" and "Back
        // Camera", and drives "Back Camera" remotely.
        shadowOf(cameras).addCamera("0", facing(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(cameras).addCamera("1", facing(CameraCharacteristics.LENS_FACING_FRONT));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Tests that drive AspCameraApi1, FpsCounter or CpdHelper directly never build an engine,
        // so there is nothing to dispose.
        if (engine == null) return;
        Thread t = new Thread(engine::dispose);   // off the main thread CpdHelper stops at once,
        t.start();                                // so a later test starts it afresh
        // Waits until dispose has returned, so the next test's setUp cannot clear EngineStandIn
        // while the dispose is still running.
        t.join();
    }

    @Test
    public void devicesAreRedirectedAndAnUnpluggedOneIsDisconnected() throws Exception {
        // The app's files directory serves as the path of the mounted volume, so the redirected
        // U-disk points at a directory that really exists.
        File stick = app.getFilesDir();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolume("usb", stick, stick,
                "KINGSTON", false, true, false, false, false, 0, Process.myUserHandle(), null, "AB12", Environment.MEDIA_MOUNTED));
        // usb() registers every device with permission already granted. This device's product name
        // is null, and the expected connect list names it USB-00A1-1234: the product id and then
        // the vendor id, in upper-case hex.
        UsbDevice nameless = usb(0x1234, 0x00A1, null);
        // The Dongle never appears among the expected connect calls; its vendor:product pair
        // matches the "abcd:0001" entry in the policy set below.
        usb(0xABCD, 0x0001, "Dongle");
        UsbDevice reader = usb(0x5678, 0x0002, "Reader");
        UsbManager usbManager = app.getSystemService(UsbManager.class);
        shadowOf(usbManager).addOrUpdateUsbDevice(reader, false);   // not allowed yet: the SDK asks the user
        // The policy has to be set before engine.start, because that is when the session reports
        // CPD ready and the scan runs under this policy.
        EngineStandIn.cpdPolicy(ENABLE, ENABLE, ENABLE, ENABLE, "abcd:0001", "");
        CpdHelper.getInstance().addPrinterDevice("HP", "ipp://10.0.0.5/ipp", true);
        engine = new IASPEngine.Builder().takePermissionReq(false).build(app);
        engine.registerExtDeviceListener(new IExtDeviceListener() {
            @Override public void onCamerasUpdate(List<CameraItem> l) { note("camera", l); }
            @Override public void onCameraOnAndOff(boolean on) { seen.add(on ? "camera on" : "camera off"); }
            @Override public void onPrinterDeviceUpdate(List<PrinterDevice> l) { note("printer", l); }
            @Override public void onUDisksUpdate(List<UDiskItem> l) { note("udisk", l); }
            @Override public void onUsbDeviceUpdate(List<UsbDeviceItem> l) { note("usb", l); }
        });
        engine.registerASPEngineTraceListener(new IASPEngineTraceListener() {
            @Override public void onSendTrace(String action, String extra) { seen.add(extra); }
            @Override public void onSendBizTrace(String a, String t, String e, int c, String m, boolean end) { }
        });
        engine.startCpd("trace-1");
        IPConnectionConfig config = new IPConnectionConfig();
        config.id = "desk-1";
        engine.start(config);   // the session reports CPD ready; CpdHelper then works on its own thread
        // The printer's CONNECTED note is the last event waited for; if it never comes, await
        // fails after its 500 rounds.
        await(() -> seen.contains("printer HP CONNECTED"));
        // The connect calls must come in exactly this order: disk, front camera, back camera, the
        // nameless USB device, then the printer. named pairs each call name with its second
        // argument, the device name.
        assertEquals(Arrays.asList("native_connectUdisk KINGSTON", "native_connectCamera Front Camera",
                "native_connectCamera Back Camera", "native_connectUsbDevice USB-00A1-1234", "native_connectNetworkPrint HP"),
                named("native_connect"));
        // Once the user allows the reader, UsbManager answers the SDK's request and it is connected.
        shadowOf(usbManager).addOrUpdateUsbDevice(reader, true);
        // With FLAG_NO_CREATE this returns the PendingIntent that the SDK already made for this
        // action, package and request code 0, or null if there is none. In that case send would
        // throw, so the SDK must already have asked permission for the reader.
        PendingIntent request = PendingIntent.getBroadcast(app, 0, new Intent("ACTION_USB_PERMISSION")
                .setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        // The fill-in intent carries the device and the granted flag, as UsbManager would send
        // them, and idle then lets the broadcast reach the SDK on the main looper.
        request.send(app, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, reader).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        idle();
        // arg(1) is the device name; the reader has a product name, so it is connected as
        // "Reader".
        assertEquals("Reader", EngineStandIn.last("native_connectUsbDevice").arg(1));
        // Camera "0" faces back and is scanned before the front one; the CPD traces say so.
        assertTrue(seen.toString().matches("(?s).*api2_add_back_camera.*api2_add_front_camera.*"));

        // The desktop drives a camera through its CameraFunsDji.
        assertArrayEquals(new int[]{0, 0, 0}, EngineStandIn.remoteOpensCamera("Back Camera"));
        // The camera-on report is waited for, but camera off is asserted right after
        // remoteClosesCamera returns, so that report has to arrive before the call returns.
        await(() -> seen.contains("camera on"));
        assertArrayEquals(new int[]{0, 0}, EngineStandIn.remoteClosesCamera("Back Camera"));
        assertTrue(seen.contains("camera off"));

        // A disk provider replaces the volume scan; a media event swaps the redirected disks.
        File card = app.getCacheDir();
        // The provider lists the cache directory as SANDISK; while it is set, its list takes the
        // place of the KINGSTON volume.
        IAspDiskProvider provider = () -> Collections.singletonList(new AspDisk("SANDISK", card.getPath(), false));
        CpdHelper.getInstance().setDiskProvider(provider);
        // Mounting the card makes the SDK read the disks again. The expected outcome is KINGSTON
        // disconnected and SANDISK connected.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
        idle();
        // The provider is removed before the assertions, so later tests on the shared CpdHelper go
        // back to the volume scan.
        CpdHelper.getInstance().removeDiskProvider(provider);
        assertEquals("KINGSTON", EngineStandIn.last("native_disconnectUdisk").arg(1));
        assertEquals("SANDISK", EngineStandIn.last("native_connectUdisk").arg(1));

        // Unplugged, the nameless device is disconnected under the name it was connected with.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, nameless));
        idle();
        // The first argument is the session id, taken from config.id; the second is the name the
        // device was connected under.
        assertArrayEquals(new Object[]{"desk-1", "USB-00A1-1234"}, EngineStandIn.last("native_disconnectUsbDevice").args);
        assertTrue(seen.contains("usb USB-00A1-1234 DISCONNECTED"));
    }

    @Test
    public void anAsyncProcessorGetsTheNewestFramesAlsoAfterTheCameraIsReopened() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AspCameraApi1 camera = new AspCameraApi1(app, "0");
        // The latch holds the processor on the first frame until all six frames have been fed in.
        CountDownLatch busy = new CountDownLatch(1);
        List<Byte> delivered = new CopyOnWriteArrayList<>();
        // Only the first byte is recorded, because filled gives every byte of a frame the same
        // value.
        camera.setPreviewCallback((frame, c) -> delivered.add(frame[0]));
        camera.setCameraConfig(new AspCameraConfig().setProcessMode(IYuvDataProcessor.ProcessMode.ASYNC)
                .setYuvDataProcessor((frame, w, h, id) -> {
                    try {
                        busy.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    return filled(-frame[0]);   // a processed frame comes back negated
                }));
        camera.startPreview(64, 48, PixelFormatDji.CAM_PIX_FMT_YUV420P.getValue());
        for (int i = 1; i <= 6; i++) frame(camera, i);   // the processor is still on the first one
        // Releasing the latch lets frame 1 finish. The expected list then skips frames 2 to 4 and
        // keeps 5 and 6.
        busy.countDown();
        // await is used because the ASYNC processor hands frames back from another thread.
        await(() -> delivered.size() >= 3);
        assertEquals(Arrays.asList((byte) -1, (byte) -5, (byte) -6), delivered);   // only the newest waited

        // The desktop turns the stream off and on again: frames still go through the processor.
        camera.close();
        // Starting the preview again opens a new Camera, which frame() reads afresh from mCamera.
        camera.startPreview(64, 48, PixelFormatDji.CAM_PIX_FMT_YUV420P.getValue());
        frame(camera, 7);
        await(() -> delivered.size() == 4);
        // The Byte is unboxed and widened, so -7 is compared with -7 as numbers.
        assertEquals(-7, (byte) delivered.get(3));
        camera.close();
    }

    @Test
    public void anMjpegPreviewOfABackCameraGetsItsBufferAndHandsFramesOnAsTheyCame() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());   // a back camera, mirrored left-right
        AspCameraApi1 camera = new AspCameraApi1(app, "0");
        List<byte[]> delivered = new ArrayList<>();
        camera.setPreviewCallback((frame, c) -> delivered.add(frame.clone()));
        camera.startPreview(64, 48, PixelFormatDji.CAM_PIX_FMT_MJPEG.getValue());   // the camera lists JPEG
        // Reads the private field mCamera by reflection; renaming that field breaks this test and
        // frame().
        Camera opened = ReflectionHelpers.getField(camera, "mCamera");
        List<byte[]> buffers = shadowOf(opened).getAddedCallbackBuffers();
        // An MJPEG preview is expected to add exactly one callback buffer to the camera.
        assertEquals(1, buffers.size());
        byte[] jpeg = buffers.get(0);
        // Fills the buffer with 0, 1, 2 and so on, wrapping every 256 through the byte cast, so
        // any mirroring or reordering of bytes would change the array.
        for (int i = 0; i < jpeg.length; i++) jpeg[i] = (byte) i;
        // The copy is taken before the callback, so anything later written into the buffer cannot
        // change the expected bytes.
        byte[] sent = jpeg.clone();
        shadowOf(opened).invokePreviewCallback(jpeg);
        // Byte for byte equal: although it is a back camera, the MJPEG frame is passed on
        // unchanged.
        assertArrayEquals(sent, delivered.get(0));
        camera.close();
    }

    @Test
    public void theCaptureRateOfAClosedWindowIsKept() {
        FpsCounter fps = new FpsCounter("Camera[0] Capture");
        // The first recorded frame starts the window, and each later one comes 100 ms further on
        // the shadow clock.
        float rate = fps.recordFrame();
        for (int i = 0; i < 10; i++) {   // ten 100 ms intervals close the one-second window
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            rate = fps.recordFrame();
        }
        // Ten frames in 1000 ms give 10 fps; the rate returned by the last recordFrame and
        // getCurrentFps must both report it.
        assertEquals(10f, rate, 0.01f);
        assertEquals(10f, fps.getCurrentFps(), 0.01f);
    }

    @Test
    public void aStopRightAfterTheStartEndsCleanly() throws Exception {
        ICpdEngine cpd = CpdHelper.getInstance();
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        // The session thread holds the CpdHelper monitor across start and stop, so the start
        // thread cannot register anything until stop has run.
        Thread session = new Thread(() -> {
            synchronized (cpd) {   // holds the start thread back, so the stop comes before it registers anything
                cpd.start(app, null, "desk-1");
                cpd.stop();
            }
        });
        // Collects exceptions thrown on the session thread only; the test passes if that list
        // stays empty.
        session.setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        session.start();
        session.join();
        // Joins every live thread that is inside asyncStart, so the test ends only after the
        // held-back start thread has finished.
        for (Thread t : Thread.getAllStackTraces().keySet()) {   // the held-back start thread finds CPD stopped
            for (StackTraceElement e : t.getStackTrace()) if (e.getMethodName().equals("asyncStart")) t.join();
        }
        assertEquals(Collections.emptyList(), thrown);
    }

    private void note(String kind, List<? extends BaseDeviceItem> items) {
        // Turns each item into "kind name status", for example "printer HP CONNECTED", which the
        // tests then look up in seen.
        for (BaseDeviceItem i : items) seen.add(kind + " " + i.getName() + " " + i.getStatus());
    }

    private static List<String> named(String prefix) {
        List<String> r = new ArrayList<>();
        // Keeps the recorded order, so the assertion can check the order of the connect calls.
        for (Call c : EngineStandIn.calls()) if (c.name.startsWith(prefix)) r.add(c.name + " " + c.arg(1));
        return r;
    }

    private static void frame(AspCameraApi1 camera, int value) {
        Camera opened = ReflectionHelpers.getField(camera, "mCamera");   // the camera the SDK opened
        shadowOf(opened).invokePreviewCallback(filled(value));
    }

    private static byte[] filled(int value) {
        // 64 * 48 * 3 / 2 = 4608 bytes: a full 64x48 luma plane plus two quarter-size chroma
        // planes, matching the 64x48 YUV420P preview.
        byte[] frame = new byte[64 * 48 * 3 / 2];
        Arrays.fill(frame, (byte) value);
        return frame;
    }

    private UsbDevice usb(int vid, int pid, String product) {
        // The path ends in the pid in decimal, for example /dev/bus/usb/001/161 for 0x00A1, which
        // keeps the paths distinct; every device's serial is "1".
        UsbDevice d = new UsbDevice.Builder("/dev/bus/usb/001/" + pid, vid, pid, 0, 0, 0, null, product, "1.0",
                new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override public String getSerial(String pkg) { return "1"; }
                });
        // Every device starts with permission granted; the reader is re-added afterwards without
        // it.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(d, true);
        return d;
    }

    private static CameraCharacteristics facing(int lens) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, lens);
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of main-looper idling plus a 10 ms sleep, about five seconds in all,
        // because the work runs on other threads and posts back to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
