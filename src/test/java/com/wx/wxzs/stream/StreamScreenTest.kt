/*
 * Opens the remote desktop screen as a user does, from the 远程 button of the first device whose
 * desktopState is 4, then checks what StreamViewActivity passes to the engine through the calls
 * EngineStandIn records, and what the screen shows when EngineStandIn raises engine-side events.
 * open keeps the desktop id and the Backend port so that the connect arguments can be compared
 * with them. Every test begins with open, which sets host, stream, desktopId and port for the
 * helpers.
 */
package com.wx.wxzs.stream

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.models
import com.wx.wxzs.MainActivity
import com.wx.wxzs.R
import com.wx.wxzs.fragmentView
import com.wx.wxzs.host.AppHost
import com.wx.wxzs.host.Backend
import com.wx.wxzs.host.engine.EngineStandIn
import com.wx.wxzs.loginToMain
import com.wx.wxzs.model.DeviceListResponse
import com.wx.wxzs.ui.activity.StreamViewActivity
import com.wx.wxzs.ui.fragment.AllDeviceFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URI

/** The remote desktop screen, opened from the device list's 远程 button on the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class StreamScreenTest {
    private lateinit var host: AppHost
    private lateinit var stream: StreamViewActivity
    private var desktopId = 0L
    private var port = 0

    /** Logs in, taps 远程 on the first running desktop of the device list and waits for the stream. */
    private fun open() {
        // The Backend port is later expected as GatewayPort in the ticket, and clear drops calls
        // recorded before, so last and calls see only this screen's calls.
        port = URI(Backend.start().baseUrl()).port
        EngineStandIn.clear()
        host = loginToMain().settle(1000)
        val main = host.current() as MainActivity
        main.findViewById<View>(R.id.tob_device).performClick()
        host.settle(1500)
        val list = main.fragmentView(AllDeviceFragment::class.java)
            .findViewById<RecyclerView>(R.id.rvDevice)
        // indexOfFirst gives -1 when no device has desktopState 4, and models!![-1] then throws,
        // failing open early.
        val i = list.models!!.indexOfFirst { (it as DeviceListResponse.Device).desktopState == 4 }
        desktopId = (list.models!![i] as DeviceListResponse.Device).id
        list.scrollToPosition(i)
        host.settle(100)
        val remote = list.layoutManager!!.findViewByPosition(i)!!.findViewById<TextView>(R.id.btnRemote)
        assertEquals("远程", remote.text)
        remote.performClick()
        // waitFor throws an AssertionError when the screen is not in front within 5 s.
        stream = host.waitFor(StreamViewActivity::class.java, 5000)
        host.settle(100)
    }

    private fun texts(d: android.app.Dialog) = AppHost.texts(d.window!!.decorView)
    /**
     * The newest showing AlertDialog; last throws NoSuchElementException when none is showing.
     */
    private fun alert() = host.dialogs().filterIsInstance<AlertDialog>().last()
    /** Taps a menu bar button, opening the menu first if it is closed. */
    private fun menu(button: Int) {
        val b = stream.findViewById<View>(button)
        // isShown is false while an ancestor is hidden, so a closed menu is opened with
        // menu_top_entry first, and the assertion fails if that did not reveal the button.
        if (!b.isShown) stream.findViewById<View>(R.id.menu_top_entry).performClick()
        assertTrue(b.isShown)
        b.performClick()
        // settle(0) still runs the looper until nothing more moves, so work the click posted and
        // activities it started are handled.
        host.settle(0)
    }

    @Test
    fun theStreamOpensFromTheDeviceListAndTheMenuStopClosesIt() {
        open()
        // DialogHelper showed connecting, then connected
        val shown = ShadowDialog.getShownDialogs().map { texts(it) }
        assertTrue(shown.toString(), shown.contains(listOf("连接中...")))
        assertEquals(listOf("连接成功"), texts(alert()))
        // the engine connects with this desktop's id and the gateway of the ticket the server made for it
        val start = EngineStandIn.last("nativeStart")
        assertEquals(desktopId.toString(), start.arg(0))
        // Argument 8 is Base64 text (flag 0 is DEFAULT); decoded, it is a [Desktop] header
        // followed by key=value lines, which the next line maps by splitting each at its first
        // '='.
        val ticket = String(android.util.Base64.decode(start.arg(8) as String, 0)).lines()
        val ini = ticket.drop(1).filter { it.contains('=') }.associate { it.substringBefore('=') to it.substringAfter('=') }
        assertEquals("[Desktop]", ticket[0])
        assertEquals("ecd-$desktopId", ini["DesktopId"])
        assertEquals(port.toString(), ini["GatewayPort"])
        // Arguments 2 to 7 must be the gateway address, the port twice, an empty string, the two
        // token parts joined, and false.
        assertEquals(listOf(ini["GatewayDomainAddress"], ini["GatewayPort"], ini["GatewayPort"], "", ini["GWTokenPart1"] + ini["GWTokenPart2"], false),
            start.args.slice(2..7))

        menu(R.id.stop_stream)
        // Stopping disposes the engine exactly once and closes the screen, so MainActivity is in
        // front again.
        assertEquals(1, EngineStandIn.calls("nativeDispose").size)
        assertTrue(host.current() is MainActivity)
    }

    @Test
    fun theMenuSetsResolutionMouseModeAndUploadsAFile() {
        open()
        val screen = stream.resources.displayMetrics
        menu(R.id.set_display_resolution)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup item is clicked through the listener ShadowPopupMenu recorded, not by a touch
        // on the menu.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.resolution_option_high))
        // High sends the full screen width and height, with -1 as the third argument.
        assertArrayEquals(arrayOf<Any>(screen.widthPixels, screen.heightPixels, -1), EngineStandIn.last("nativeSetVideoProfile").args)
        // a scaled size is padded up to a multiple of 4 on both sides
        menu(R.id.set_display_resolution)
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.resolution_option_middle))
        // Only the remainders are checked, since the middle size depends on the screen; under the
        // padding rule a side of 270 would go out as 272.
        assertEquals(listOf(0, 0), EngineStandIn.last("nativeSetVideoProfile").args.take(2).map { (it as Int) % 4 })

        menu(R.id.set_mouse_mode)
        // Each tap toggles the mode from off, so the first call sends true and the second false.
        assertEquals(true, EngineStandIn.last("nativeEnableMouseMode").arg(0))
        menu(R.id.set_mouse_mode)
        assertEquals(false, EngineStandIn.last("nativeEnableMouseMode").arg(0))

        menu(R.id.open_file_picker)
        val picker = shadowOf(stream).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        val chosen = File(stream.filesDir, "report.txt").apply { writeText("quarterly") }
        // receiveResult hands RESULT_OK and the file's Uri to the activity's result handling, as a
        // picker would.
        shadowOf(stream).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(chosen)))
        host.settle(0)
        val upload = EngineStandIn.last("native_uploadFiles")
        // The first path sent is read back and must hold the chosen text, whichever file it names.
        assertEquals("quarterly", File((upload.arg(0) as List<*>)[0] as String).readText())
        // The second argument is the remote folder, and the toast names the same folder.
        assertEquals("C:\\Users\\wx_user_10001\\Download", upload.arg(1))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("C:\\Users\\wx_user_10001\\Download"))
        val log = ShadowLog.getLogsForTag("StreamViewActivity").map { it.msg }
        // The upload callbacks are seen only through the activity's log lines for task 1.
        assertTrue(log.any { it.startsWith("onProgress taskId=1 progress=50") } && log.contains("onComplete taskId=1"))

        // a document that cannot be read is neither uploaded nor announced
        ShadowToast.reset()
        menu(R.id.open_file_picker)
        val again = shadowOf(stream).nextStartedActivityForResult
        // gone.txt is never written, so reading this Uri fails.
        shadowOf(stream).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(stream.filesDir, "gone.txt"))))
        host.settle(0)
        // Still one call in all, the first upload's.
        assertEquals(1, EngineStandIn.calls("native_uploadFiles").size)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun touchesKeysAndTheWheelReachTheEngine() {
        open()
        val w = stream.window.decorView.width / 2f
        val h = stream.window.decorView.height / 2f
        stream.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w, h, 0))
        val touch = EngineStandIn.last("nativeSendTouchEvent")
        // The first three arguments are bytes and the fourth a packed ShortArray, whose slots 1
        // and 2 hold the touch point truncated to whole pixels.
        assertEquals(listOf<Any>(1.toByte(), 0.toByte(), 0.toByte()), touch.args.take(3))
        val packed = touch.arg(3) as ShortArray
        assertEquals(listOf<Short>(0, w.toInt().toShort(), h.toInt().toShort(), 255), packed.take(4))
        assertEquals((-1).toShort(), packed[6])

        // KeyEvent arguments after the code: repeat 0, meta 0, device 1, scancode 0; KEYCODE_A
        // reaches the engine as 0x1E, so codes are translated rather than passed through, with
        // true for down and false for up.
        stream.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 1, 0))
        stream.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0, 0, 1, 0))
        assertEquals(listOf(listOf<Any>(0x1E, true), listOf<Any>(0x1E, false)),
            EngineStandIn.calls("nativeSendKeyEvent").map { it.args.toList() })

        // one notch up, then a horizontal-only scroll: its vertical axis stays 0
        assertEquals(listOf(0, 120), wheel(w, h, 0f, 1f))
        assertEquals(listOf(-120, 0), wheel(w, h, -1f, 0f))
    }

    /**
     * Sends one mouse scroll event at (x, y) with both scroll axes set and returns the first two
     * wheel arguments, horizontal then vertical, so a vscroll of 1 gives (0, 120) and an hscroll
     * of -1 gives (-120, 0).
     */
    private fun wheel(x: Float, y: Float, hscroll: Float, vscroll: Float): List<Any> {
        val props = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_MOUSE }
        val coords = MotionEvent.PointerCoords().apply {
            this.x = x; this.y = y
            setAxisValue(MotionEvent.AXIS_HSCROLL, hscroll); setAxisValue(MotionEvent.AXIS_VSCROLL, vscroll)
        }
        // After the coordinates: meta and button state 0, precision 1 on both axes, device 1, no
        // edge flags, mouse source, no flags.
        stream.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, arrayOf(props), arrayOf(coords),
            0, 0, 1f, 1f, 1, 0, InputDevice.SOURCE_MOUSE, 0))
        return EngineStandIn.last("nativeSendMouseWheelEvent").args.take(2)
    }

    @Test
    fun clipboardSyncsBothWaysAndARemoteTextFieldTakesTheKeyboard() {
        open()
        val clipboard = stream.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        EngineStandIn.remoteClipboard("from the desktop")
        host.settle(0)
        assertEquals("from the desktop", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(0, EngineStandIn.calls("nativeSendClipboardType").size) // not echoed back
        // A change made on the phone is announced with one nativeSendClipboardType call, and the
        // desktop then reads the phone's text through remoteReadsClipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "from the phone"))
        host.settle(0)
        assertEquals(1, EngineStandIn.calls("nativeSendClipboardType").size)
        assertEquals("from the phone", EngineStandIn.remoteReadsClipboard())

        // The remote text field taking focus opens the soft keyboard on the phone.
        EngineStandIn.remoteImeFocus(true, false)
        host.settle(0)
        val imm = stream.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // findFocus gives the view that took the keyboard; its InputConnection forwards committed
        // text to nativeSetImeCommit, and !! fails if it offers none.
        stream.window.decorView.findFocus().onCreateInputConnection(EditorInfo())!!.commitText("你好", 1)
        assertEquals("你好", EngineStandIn.last("nativeSetImeCommit").arg(0))
    }

    @Test
    fun engineEventsShowTheirDialogs() {
        open()
        // an engine error is shown; its OK keeps the stream
        EngineStandIn.remoteEvent { it.onEngineError(5, "decoder") }
        host.settle(0)
        assertEquals(listOf("引擎错误", "错误码: 5, 错误信息: decoder", "确定"), texts(alert()))
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle(0)
        // OK only dismisses the alert; the stream screen stays in front.
        assertTrue(host.current() is StreamViewActivity)
        // a later error shows its own code and message
        EngineStandIn.remoteEvent { it.onEngineError(7, "network") }
        host.settle(0)
        // Each error opens a new alert and alert takes the newest, so this one must show code 7,
        // not 5.
        assertEquals(listOf("引擎错误", "错误码: 7, 错误信息: network", "确定"), texts(alert()))
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle(0)

        // a disconnect shows its dialog, and the screen closes
        EngineStandIn.remoteDisconnect(3)
        // Only the main looper is idled, not AppHost.settle, so AppHost has not yet torn the
        // screen down while the dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("连接已断开", "确定"), texts(alert()))
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle(0)
        assertTrue(host.current() is MainActivity)
        // No AlertDialog is still showing once the screen has closed.
        assertTrue(host.dialogs().none { it is AlertDialog })
    }
}
