/*
 * Drives IASPEngine, its DataChannel and LyncChannel objects, NetworkMonitor and
 * PermissionsManager against EngineStandIn, which records every native call by name and can play
 * the remote side. Each test clears the recorded calls first, acts through the public SDK, then
 * reads the calls back with last() or calls() and their args. Callbacks the SDK posts to the main
 * looper are run by idling that looper. NetworkMonitor callbacks are invoked by hand in place of
 * the system, with networks described through Robolectric's ConnectivityManager shadow. The
 * binding test runs a second thread to check that concurrent network changes raise nothing while
 * sockets are bound.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.aliyun.wuying.aspsdk.common.permission.PermissionsManager;
import com.wx.wxzs.host.engine.EngineStandIn;
import com.wx.wxzs.host.engine.EngineStandIn.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Channels and monitoring through the engine: data and lync channels open with its session, send
 * through it and receive from the remote side; it hears network changes, and sockets are bound
 * while networks come and go; its statistics, trace and network-detection listeners hear what it
 * reports; a LoggerAdapter receives the SDK's log lines. The permission manager it sets up reports
 * only permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineServicesTest {
    @Test
    public void dataAndLyncChannelsSendAndReceiveThroughTheEngine() {
        // Recorded calls persist across tests, so they are cleared before anything is read back
        // through last() or calls().
        EngineStandIn.clear();
        IASPEngine engine = new IASPEngine.Builder().enableThumbnail(true).build(RuntimeEnvironment.getApplication());
        List<String> got = new ArrayList<>();
        DataChannel test1 = new DataChannel("test1") {   // as the stream activity's: it greets once open
            @Override public void onConnectStateChanged(DataChannelConnectState state) {
                if (state == DataChannelConnectState.OPEN) send("Test 1 is opened!".getBytes());
            }
            @Override public void onReceiveData(byte[] data) { got.add("test1 " + new String(data)); }
        };
        LyncChannel lync = new LyncChannel("lync1") {
            @Override protected void onConnectStateChanged(boolean connected) { got.add("lync1 " + connected); }
            @Override protected void onReceiveStringData(String data) { got.add("lync1 " + data); }
        };
        // A channel that belongs to no engine has nothing to send through, so sendString returns
        // LYNC_ERROR_ERROR straight away instead of holding the string.
        assertEquals(LyncErrorCode.LYNC_ERROR_ERROR, lync.sendString("early"));   // not added yet
        assertTrue(engine.addDataChannel(test1) && engine.addLyncChannel(lync));
        engine.start(new IPConnectionConfig());
        // The OPEN state is posted to the main looper. Idling delivers it, and test1's greeting
        // then goes out as raw lync data with the bytes in argument 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Test 1 is opened!", new String((byte[]) EngineStandIn.last("native_sendLyncRawData").arg(1)));
        assertEquals(LyncErrorCode.LYNC_ERROR_OK, lync.sendString("ping"));
        assertArrayEquals(new Object[]{"lync1", "ping"}, EngineStandIn.last("native_sendLyncStringData").args);
        // The remote string "hello" reaches test1's onReceiveData as bytes, and "pong" reaches
        // lync1's string callback.
        EngineStandIn.remoteChannel("test1", l -> l.onReceiveStringData("hello"));
        EngineStandIn.remoteChannel("lync1", l -> l.onReceiveStringData("pong"));
        engine.removeDataChannel(test1);
        // After removeDataChannel, sending fails just as it did before adding. The expected list
        // shows lync1's connect first, then the two remote messages in arrival order.
        assertEquals(LyncErrorCode.LYNC_ERROR_ERROR, test1.send(new byte[]{1}));
        assertEquals(Arrays.asList("lync1 true", "test1 hello", "lync1 pong"), got);
        engine.dispose();
    }

    @Test
    public void networkChangesReachTheEngineAndItsReportsReachTheListeners() throws Exception {
        EngineStandIn.clear();
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new CopyOnWriteArrayList<>();
        // The adapter is set before build so the build's version log line is captured. It is reset
        // to null right after, so later log lines do not mix into heard.
        IASPEngine.setLogAdapter((level, tag, msg) -> heard.add(level + " " + msg));
        IASPEngine engine = new IASPEngine.Builder().enableThumbnail(true).build(app);
        IASPEngine.setLogAdapter(null);
        assertTrue(heard.contains("LOG_LEVEL_INFO aspengine-sdk version name: 3.2.2026041001"));
        heard.clear();

        Network wifi = wifi(app.getSystemService(ConnectivityManager.class), 42, "192.168.1.7");
        // The system tells the monitor's callback of the Wi-Fi network, then of its loss.
        NetworkMonitor.getInstance(app).mNetworkCallback.onAvailable(wifi);
        NetworkMonitor.getInstance(app).mNetworkCallback.onLost(wifi);
        List<Call> changes = EngineStandIn.calls("nativeNotifyNetworkChange");
        assertEquals(Arrays.asList(1, 0), Arrays.asList(changes.get(0).arg(0), changes.get(1).arg(0)));
        assertEquals("192.168.1.7", ((NetworkMonitor.NetworkInfo) changes.get(0).arg(1)).interfaces.get(0).ipv4);

        engine.registerStatisticsListener(i -> heard.add("stats " + i.statJson));
        engine.registerNetworkDetectionListener(r -> heard.add("probe " + r));
        engine.registerASPEngineTraceListener(new IASPEngineTraceListener() {
            @Override public void onSendTrace(String action, String extra) { heard.add(action + " " + extra); }
            @Override public void onSendBizTrace(String a, String t, String e, int c, String m, boolean end) { }
        });
        // The engine delivers no statistics before enableStatistics(true, false), so only the fps
        // 30 report reaches the listener.
        EngineStandIn.remoteStatistics("{\"fps\":60}");   // statistics are off
        engine.enableStatistics(true, false);
        EngineStandIn.remoteStatistics("{\"fps\":30}");
        EngineStandIn.remoteNetworkDetection("{\"rtt\":12}");
        EngineStandIn.remoteTrace("connect", "ok");
        // Statistics, detection result and trace arrive in the order they were sent, one entry
        // each.
        assertEquals(Arrays.asList("stats {\"fps\":30}", "probe {\"rtt\":12}", "connect ok"), heard);
        engine.dispose();
    }

    /** A Wi-Fi network with one IPv4 address, as the system describes it. */
    private static Network wifi(ConnectivityManager cm, int id, String ip) throws Exception {
        // The shadow ConnectivityManager is given Wi-Fi transport capabilities and a /24 link
        // address for this network id. This is what the monitor finds when told the network is
        // available.
        Network network = ShadowNetwork.newInstance(id);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(InetAddress.getByName(ip), 24));
        shadowOf(cm).setLinkProperties(network, link);
        return network;
    }

    @Test
    public void socketsAreBoundWhileNetworksComeAndGo() throws Exception {
        EngineStandIn.clear();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkMonitor monitor = NetworkMonitor.getInstance(app);
        monitor.startMonitor();
        // Twenty Wi-Fi networks are made available first, so the bind calls below run against a
        // populated set of networks while the other thread keeps adding and losing one more.
        for (int i = 1; i <= 20; i++) monitor.mNetworkCallback.onAvailable(wifi(cm, 100 + i, "10.0.0." + i));
        Network phone = wifi(cm, 99, "10.0.1.1");
        // The system's callback thread sees a network appear and go again while sockets are bound.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread system = new Thread(() -> {
            try {
                // The loop runs for 300 ms of nanoTime, adding and losing the same network as fast
                // as it can.
                for (long end = System.nanoTime() + 300_000_000L; System.nanoTime() < end; ) {
                    monitor.mNetworkCallback.onAvailable(phone);
                    monitor.mNetworkCallback.onLost(phone);
                }
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        system.start();
        while (system.isAlive()) assertFalse(monitor.bindSocketToNetwork(3, "192.0.2.1"));
        system.join();
        monitor.stopMonitor();
        assertNull(failure.get());
    }

    @Test
    public void withoutARecordedActivityOnlyGrantedPermissionsAreHeld() {
        Application app = RuntimeEnvironment.getApplication();
        // Building and disposing an engine sets up the PermissionsManager singleton. Clearing
        // mCurrentActivity leaves hasPermission with only the application's grant state to
        // consult.
        new IASPEngine.Builder().enableThumbnail(true).build(app).dispose();   // sets up the manager
        ReflectionHelpers.setStaticField(PermissionsManager.class, "mCurrentActivity", null);
        assertFalse(PermissionsManager.getInstance().hasPermission(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionsManager.getInstance().hasPermission(Manifest.permission.CAMERA));
    }
}
