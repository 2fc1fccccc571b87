/*
 * Process-wide singleton that tracks Wi-Fi and cellular networks carrying at least one IPv4
 * address, and binds native socket descriptors to the network that owns a given local IP.
 * startMonitor and stopMonitor reference-count a single ConnectivityManager callback under sLock.
 * That callback fills and prunes mAvailableNetworks and notifies the registered
 * NetworkStateListeners. bindSocketToNetwork reads the same map from any thread, so it finds
 * nothing until monitoring has started and a network has been reported.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";

    /**
     * Obtained from the application context in the constructor and never replaced.
     */
    private ConnectivityManager mConnectivityManager;
    /**
     * Non-null only between registerSystemCallback and unregisterSystemCallback. Unregistering
     * checks it, so a second unregister does nothing.
     */
    ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * Keyed by Network.getNetworkHandle(). Holds only networks for which getNetworkInfo returned
     * non-null. Concurrent, because native threads bind sockets while the system callback thread
     * adds and removes networks.
     */
    private ConcurrentHashMap<Long, NetworkInfo> mAvailableNetworks;


    public enum NetworkType {
        NETWORK_UNKNOWN,
        NETWORK_WIFI,
        NETWORK_CELLULAR
    }


    /**
     * One entry per IPv4 address of a network. name is the link's interface name, so all entries
     * of one network share it.
     */
    public class InterfaceInfo {
        String name;
        String ipv4;
    }

    /**
     * Entries stored by the monitor always have WIFI or CELLULAR type and a non-empty interface
     * list, because getNetworkInfo returns null otherwise.
     */
    public class NetworkInfo {
        Network network;
        NetworkType type;
        List<InterfaceInfo> interfaces; //不包括IPV6地址


        public NetworkInfo() {
            type = NetworkType.NETWORK_UNKNOWN;
            interfaces = new ArrayList<>();
        }

        @Override
        public String toString() {
            StringBuilder str = new StringBuilder();
            str.append("Network:")
                    .append(network.toString())
                    .append(" Type:");
            switch (type) {
                case NETWORK_WIFI:
                    str.append("Wi-Fi");
                    break;
                case NETWORK_CELLULAR:
                    str.append("CELLULAR");
                    break;
                case NETWORK_UNKNOWN:
                default:
                    str.append("Unknown Type");
            }

            for (InterfaceInfo interface_info : interfaces) {
                str.append(" {Interface Name:")
                        .append(interface_info.name)
                        .append(" IPv4 Address:")
                        .append(interface_info.ipv4)
                        .append("}");
            }

            return str.toString();
        }
    }

    /**
     * Wraps a raw int descriptor in a java.io.FileDescriptor by writing its private "descriptor"
     * field through reflection, because Network.bindSocket accepts only a FileDescriptor.
     * Reflection failures propagate to bindSocketToNetwork, which catches them.
     */
    private FileDescriptor createFileDescriptorFromInt(int socketFd) throws NoSuchFieldException, IllegalAccessException {
        FileDescriptor fileDescriptor = new FileDescriptor();

        Field field = FileDescriptor.class.getDeclaredField("descriptor");
        field.setAccessible(true);
        field.setInt(fileDescriptor, socketFd);

        return fileDescriptor;
    }

    private void logCurrentNetworks() {
        StringBuilder str = new StringBuilder();
        str.append("current network ");
        for (NetworkInfo info : mAvailableNetworks.values()) {
            str.append(info.toString())
                    .append(" ");
        }
        // trim drops the space appended after the last entry.
        Log.d(TAG, str.toString().trim());
    }

    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     * sLock also guards mReferenceCount.
     */
    private static volatile NetworkMonitor sInstance;
    private static final Object sLock = new Object();

    /**
     * Double-checked locking. The context is used only on the first call, and contexts passed
     * later are ignored.
     */
    public static NetworkMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new NetworkMonitor(context);
                }
            }
        }
        return sInstance;
    }

    private NetworkMonitor(Context context) {
        mNetworkCallback = null;
        mAvailableNetworks = new ConcurrentHashMap<>();
        // Uses the application context so the singleton does not keep the caller's context alive.
        context = context.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private NetworkInfo getNetworkInfo(final Network network) {
        // Returns null when capabilities or link properties are unavailable, when the transport is
        // neither Wi-Fi nor cellular, or when no IPv4 address exists. Wi-Fi is tested first, so a
        // network reporting both transports counts as Wi-Fi.
        NetworkInfo networkInfo = new NetworkInfo();

        networkInfo.network = network;
        NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
        if (capabilities == null)
            return null;

        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            networkInfo.type = NetworkType.NETWORK_WIFI;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            networkInfo.type = NetworkType.NETWORK_CELLULAR;
        } else {
            return null;
        }

        LinkProperties linkProperties = mConnectivityManager.getLinkProperties(network);
        if (linkProperties == null) {
            return null;
        }

        for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
            InetAddress address = linkAddress.getAddress();

            if (address instanceof Inet4Address) { // IPv4地址
                InterfaceInfo info = new InterfaceInfo();
                info.name = linkProperties.getInterfaceName();
                info.ipv4 = address.getHostAddress();
                networkInfo.interfaces.add(info);
            }
        }

        if (networkInfo.interfaces.isEmpty()) {
            Log.i(TAG, "getNetworkInfo error, can't find ipv4 interface");
            return null;
        }
        return networkInfo;
    }

    private boolean isIpAvailableOnNetworkInfo(NetworkInfo networkInfo, String ip) {
        for (InterfaceInfo info : networkInfo.interfaces) {
            if (info.ipv4.equals(ip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the callback that keeps mAvailableNetworks in step with the system and notifies
     * listeners, then registers it for networks with Wi-Fi or cellular transport.
     */
    private void registerSystemCallback() {
        Log.i(TAG, "start NetworkMonitor");
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
                if (capabilities == null) {
                    return;
                }

                if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return;
                }

                // Networks that getNetworkInfo rejects are neither stored nor announced to
                // listeners.
                NetworkInfo networkInfo = getNetworkInfo(network);
                if (networkInfo == null) {
                    return;
                }
                Log.d(TAG, "onAvailable network: " + networkInfo.toString());

                // Keyed by network handle, so a repeated onAvailable for the same network replaces
                // its entry instead of adding a second one. Listeners are still notified again.
                mAvailableNetworks.put(network.getNetworkHandle(), networkInfo);
                logCurrentNetworks();
                // The iterator walks a snapshot of the copy-on-write list, so listeners may
                // register or unregister during notification without an exception.
                for (Iterator<NetworkStateListener> iterator = mListeners.iterator(); iterator.hasNext(); ) {
                    NetworkStateListener listener = iterator.next();
                    listener.onNetworkAvailable(networkInfo);
                }
            }

            @Override
            public void onLost(Network network) {
                // Losses of networks that were never stored are ignored, so listeners only see
                // onNetworkLost for networks they saw become available.
                NetworkInfo networkInfo = mAvailableNetworks.get(network.getNetworkHandle());
                if (networkInfo == null) {
                    return;
                }
                Log.d(TAG, "onLost network: " + networkInfo.toString());

                mAvailableNetworks.remove(network.getNetworkHandle());
                logCurrentNetworks();
                for (Iterator<NetworkStateListener> iterator = mListeners.iterator(); iterator.hasNext(); ) {
                    NetworkStateListener listener = iterator.next();
                    listener.onNetworkLost(networkInfo);
                }
            }
        };

        // 构建网络请求
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // A request with two transport types matches networks that have either transport.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        mConnectivityManager.registerNetworkCallback(builder.build(), mNetworkCallback);
    }

    private void unregisterSystemCallback() {
        // State is reset even if unregistering throws. Clearing the map makes bindSocketToNetwork
        // fail until monitoring starts again and networks are reported anew.
        if (mNetworkCallback != null && mConnectivityManager != null) {
            try {
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
                Log.i(TAG, "System network callback unregistered");
            } catch (Exception e) {
                Log.e(TAG, "Error unregistering network callback", e);
            }

            mNetworkCallback = null;
            mAvailableNetworks.clear();
        }
    }

    /**
     * Concrete class with empty defaults, so subclasses override only the events they need.
     * Callbacks run on the system callback thread.
     */
    public static class NetworkStateListener {
        public void onNetworkAvailable(NetworkInfo networkInfo) {
        }

        public void onNetworkLost(NetworkInfo networkInfo) {
        }
    }

    private List<NetworkStateListener> mListeners = new CopyOnWriteArrayList<>();

    public void registerListener(NetworkStateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(NetworkStateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Number of outstanding startMonitor calls, read and written only under sLock.
     */
    private int mReferenceCount = 0;

    /**
     * Only the call that finds the count at zero registers the callback. For example, start,
     * start, stop leaves the count at 1 with the callback still registered, and the next stop
     * unregisters it.
     */
    public void startMonitor() {
        synchronized (sLock) {
            if (mReferenceCount <= 0) {
                registerSystemCallback();
            }
            mReferenceCount++;
            Log.i(TAG, "startMonitor: reference count = " + mReferenceCount);
        }
    }

    /**
     * Calls made at count zero are logged and ignored, so the count never goes negative and an
     * unmatched stop cannot unregister a callback that another user still relies on.
     */
    public void stopMonitor() {
        synchronized (sLock) {
            if (mReferenceCount <= 0) {
                Log.w(TAG, "stopMonitor called with no active reference");
                return;
            }

            mReferenceCount--;

            if (mReferenceCount == 0) {
                unregisterSystemCallback();
            }
            Log.i(TAG, "stopMonitor: reference count = " + mReferenceCount);
        }
    }

    /**
     * Uses the first stored network whose IPv4 list contains localIp and returns after that
     * attempt whether binding succeeded or threw. Map iteration order is unspecified, so if two
     * networks carry the same IP, either may be chosen. Returns false when no network matches,
     * including before startMonitor or after the last stopMonitor.
     */
    public boolean bindSocketToNetwork(int socketFd, String localIp) {
        boolean result = false;
        for (NetworkInfo info : mAvailableNetworks.values()) {
            if (isIpAvailableOnNetworkInfo(info, localIp)) {
                try {
                    FileDescriptor fileDescriptor = createFileDescriptorFromInt(socketFd);
                    // After binding, the socket's traffic goes through this network, whatever the
                    // default network is.
                    info.network.bindSocket(fileDescriptor);
                    Log.d(TAG, "bindSocketToNetwork success fd:" + socketFd + " bind local ip:" + localIp);
                    result = true;
                } catch (Exception e) {
                    Log.e(TAG, "bindSocketToNetwork error fd: " + socketFd + " localIp:" + localIp + " msg:" + e.getMessage());
                }
                return result;
            }
        }

        Log.i(TAG, "bindSocketToNetwork fail in availableNetworks cant find ip:" + localIp);
        return result;
    }

}
