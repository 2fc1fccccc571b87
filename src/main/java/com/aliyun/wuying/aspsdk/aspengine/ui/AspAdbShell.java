/*
 * Sends shell commands over a Lync channel named by its creator. sendCmd gives each command a
 * unique id and sends it as a JSON string right away when the channel is connected, or queues it
 * until onConnectStateChanged reports a connection and empties the queue. Incoming raw and string
 * data, connection changes and each send's result code are passed on to a single registered
 * listener. The connected check in sendCmd and the flush in onConnectStateChanged both hold the
 * queue's lock, so they do not interleave.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.util.Log;

import com.aliyun.wuying.aspsdk.aspengine.LyncChannel;
import com.aliyun.wuying.aspsdk.aspengine.LyncErrorCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AspAdbShell extends LyncChannel {
    private static final String TAG = "AspAdbShell";

    /**
     * Written by onConnectStateChanged and read by sendCmd to choose between sending now and
     * queueing.
     */
    private boolean connected = false;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    /**
     * Incremented once for each sendCmd call; its hex form is the tail of the command id.
     */
    private int requestCounter = 0;
    private final List<AdbShellItem> pendingItems = Collections.synchronizedList(new ArrayList<AdbShellItem>());
    private IAdbShellListener listener = null;

    public AspAdbShell(String name) {
        super(name);
    }

    public static AspAdbShell create(){
        return new AspAdbShell("lync_adb_shell");
    }

    /**
     * Ignores null and any item the queue already contains (by equals), so the same item is never
     * flushed twice.
     */
    public void addShellItem(AdbShellItem shellItem) {
        synchronized (pendingItems) {
            if (shellItem != null && !pendingItems.contains(shellItem)) {
                pendingItems.add(shellItem);
                System.out.println("item added: " + shellItem.hashCode());
            }
        }
    }

    @Override
    protected void onConnectStateChanged(boolean connectState) {
        this.connected = connectState;
        Log.i(TAG, "adb shell onConnectStateChanged:" + connectState);
        if (connectState) {
            // Items go out in the order they were queued, and each is removed right after its
            // send, so the queue is empty when the loop ends; this happens before the listener
            // hears of the connection.
            synchronized (pendingItems) {
                Iterator<AdbShellItem> iterator = pendingItems.iterator();
                while (iterator.hasNext()) {
                    AdbShellItem item = iterator.next();
                    sendShellCommand(item.getCmd(), item.getId());
                    iterator.remove();
                }
            }
        }

        if (listener != null) {
            listener.onConnectStateChanged(connectState);
        }
    }

    @Override
    protected void onReceiveRawData(byte[] data) {
        super.onReceiveRawData(data);

        Log.i(TAG, "lync_adb_shell received raw data, size " + data.length);
        if (listener != null) {
            listener.onReceiveRawData(data);
        }
    }

    @Override
    protected void onReceiveStringData(String str) {
        super.onReceiveStringData(str);
        Log.i(TAG, "lync_adb_shell received string data " + str);
        if (listener != null) {
            listener.onReceiveStringData(str);
        }
    }

    /**
     * Only a non-empty id together with a non-empty cmd produces the payload {"id":...,"cmd":...}.
     * The channel's result code is then reported to the listener under the same id.
     */
    private void sendShellCommand(String cmd, String id) {
        String data = null;

        if (id != null && !id.isEmpty() && cmd != null && !cmd.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", id);
                jsonObject.put("cmd", cmd);
                data = jsonObject.toString();
            } catch (JSONException e) {
                Log.e(TAG, "Get Json Data error = " + e.getMessage());
            }
        }

        if (data == null) {
            Log.i(TAG, "Send cmd Data is null");
        }

        LyncErrorCode code = sendString(data);

        Log.i(TAG, "Send cmd Code = " + code.getValue() + " | data:" + data);
        if (listener != null) {
            listener.onReceiveSendCmdCode(id, code);
        }
    }

    public String sendCmd(String cmd) {
        String uid;

        // The lock makes the date formatting and the counter increment a single step for
        // concurrent callers, since SimpleDateFormat is not thread-safe. Example: a 17-digit
        // timestamp followed by counter 26 as "0000001a" gives a 25-character id.
        synchronized (AspAdbShell.class) {
            StringBuilder sb = new StringBuilder();
            sb.append(dateFormat.format(new Date()));
            sb.append(String.format("%08x", requestCounter++));
            uid = sb.toString();
        }

        // While disconnected, the command is queued and sent with the same id once the channel
        // connects. The list lock keeps it from being queued just after that flush.
        synchronized (pendingItems) {
            if (connected) {
                sendShellCommand(cmd, uid);
            } else {
                addShellItem(new AdbShellItem(uid, cmd));
            }
        }

        // Returned so the caller can match results reported through onReceiveSendCmdCode to this
        // command.
        return uid;
    }

    public void registerAdbShellListener(IAdbShellListener listener) {
        this.listener = listener;
    }
}
