package com.aliyun.wuying.aspsdk.aspengine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.aliyun.wuying.aspsdk.cpd.IExtDeviceListener;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.util.ArrayList;

/**
 * The interface for a player, which controls the cloud application (as well as cloud desktop).<br>
 *
 * Instances are created through {@link IASPEngine.Builder}.
 */
public interface IASPEngine {
	/**
	 * Fluent builder whose defaults are: VDAgent check on, RTC off, permission request on,
	 * resolution alignment on, screen orientation on, GL cursor off and thumbnail off. Each setter
	 * returns this so calls can be chained.
	 */
	class Builder {
		private boolean mEnableVDAgentCheck = true;
		private boolean mUseRTC = false;
		private boolean mTakePermissionReq = true;
		private boolean mAlignSystemMaxSupportedVideoResolution = true;
		private boolean mScreenOrientationEnabled = true;
		private boolean glCursorEnabled = false;
		private boolean mEnableThumbnail = false;

		public Builder enableVDAgentCheck(boolean enable) {
			mEnableVDAgentCheck = enable;
			return this;
		}

		public Builder enableRTC(boolean enable) {
			mUseRTC = enable;
			return this;
		}

		public Builder takePermissionReq(boolean enable) {
			mTakePermissionReq = enable;
			return this;
		}

		public Builder setAlignSystemMaxSupportedVideoResolution(boolean align) {
			mAlignSystemMaxSupportedVideoResolution = align;
			return this;
		}

		public Builder enableScreenOrientation(boolean enable) {
			mScreenOrientationEnabled = enable;
			return this;
		}

		public Builder enableThumbnail(boolean enable) {
			mEnableThumbnail = enable;
			return this;
		}

		public Builder enableGlCursor(boolean enable) {
			glCursorEnabled = enable;
			return this;
		}

		/**
		 * Flags are passed by position, so this order must match the ASPEngine constructor; note
		 * that glCursorEnabled comes before mEnableThumbnail here, unlike the setter order. The
		 * booleans are copied at this call, so later setter calls only affect engines built
		 * afterwards, and each build creates a new engine.
		 */
		public IASPEngine build(Context context) {
			return new ASPEngine(context, mEnableVDAgentCheck, mUseRTC,
				mTakePermissionReq, mAlignSystemMaxSupportedVideoResolution, mScreenOrientationEnabled,
				glCursorEnabled, mEnableThumbnail);
		}
	}

	/**
	 * Set the adapter which receives the SDK logs.
	 * @param adapter The log adapter.
	 */
	static void setLogAdapter(LoggerAdapter adapter) {
		// Static, so it takes no engine instance and only forwards the adapter to LogUtil.
		LogUtil.setLogger(adapter);
	}

	/**
	 * Set the path from which the native libraries are loaded.
	 * @param path The library path.
	 */
	static void setLibraryPath(String path) {
		// Static and independent of any engine instance; it only forwards the path to ASPEngine.
		ASPEngine.setLibraryPath(path);
	}

	//Engine APIs...
	/**
	 * Add data channel.
	 *
	 * @param dc The data channel to open.
	 * @return If success, then return true, else false.
	 */
	boolean addDataChannel(DataChannel dc);

	/**
	 * Add lync channel.
	 *
	 * @param lc The lync channel to open.
	 * @return If success, then return true, else false.
	 */
	boolean addLyncChannel(LyncChannel lc);

	/**
	 * Counterpart of addDataChannel; it returns nothing, so the caller gets no success result.
	 */
	void removeDataChannel(DataChannel dc);

	void removeLyncChannel(LyncChannel lc);

	/**
	 * Check all type of capabilities support list.
	 * @param type the capability.
	 * @return If support, then return true, else false.
	 */
	boolean checkCapability(ASPCapability type);

	/**
	 * Disable or enable the orientation cloud control.
	 *
	 * @param disable Disable orientation cloud control dialog ?
	 */
	void disableOrientationCloudControl(boolean disable);

	/**
	 * Unlike stop, this takes no config and returns nothing.
	 */
	void dispose();

	/**
	 * Disable or enable the desktop gesture.
	 *
	 * @param enabled Enable desktop gesture?
	 */
	void enableDesktopGesture(boolean enabled);

	/**
	 * Disable or enable the desktop mode.
	 * @param enable Enable desktop mode ?
	 */
	void enableDesktopMode(boolean enable);

	/**
	 * Unlike most enable methods here, this reports success through its return value.
	 */
	boolean enableMouseMode(boolean enable);

	void enableSDKLoadCpdToStart(boolean enable);

	/**
	 * whether to enable Statistics and whether to sent to cloud。
	 * @param enable 是否enable统计。
	 * @param sendToRemote 是否发送到云端。
	 */
	void enableStatistics(boolean enable, boolean sendToRemote);

	/**
	 * Mute/Unmute audio.
	 * @param enable mute/unmute audio.
	 */
	void mute(boolean enable);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

	void onScreenRotationChange(int rotation);

	void rebind();

	void reconnect(String token);

	void requestIFrame();

	//mouse event
	/**
	 * Send mouse event to cloud application.
	 * @param x Mouse event axis x.
	 * @param y Mouse event axis y.
	 * @param scrollX Mouse event horizontal scroll.
	 * @param scrollY Mouse event vertical scroll.
	 * @param action Event type.
	 * @param actionButton Button of the action.
	 * @param buttonState Button state.
	 */
	boolean sendMouseEvent(float x, float y, float scrollX, float scrollY, int action, int actionButton, int buttonState);

	/**
	 * Send mouse event to cloud application.
	 * @param x Mouse event axis x.
	 * @param y Mouse event axis y.
	 * @param scrollX Mouse event horizontal scroll.
	 * @param scrollY Mouse event vertical scroll.
	 * @param action Event type.
	 * @param actionButton Button of the action.
	 * @param buttonState Button state.
	 * @param source Mouse Source.
	 * @param smoothMove Smooth the mouse movement.
	 */
	boolean sendMouseEvent(float x, float y, float scrollX, float scrollY, int action, int actionButton, int buttonState, AspSource source, boolean smoothMove);

	/**
	 * Send key event to cloud application.
	 * @param event The key event.
	 */
	boolean sendKeyboardEvent(KeyEvent event);

	/**
	 * Callback variant: the outcome arrives through IRemoteResult instead of a boolean return, and
	 * the same applies to the other void overloads that take IRemoteResult.
	 */
	void sendKeyboardEvent(KeyEvent event, IRemoteResult callback);

	/**
	 * Send touch event to cloud application.
	 * @param event The touch event.
	 */
	boolean sendTouchEvent(MotionEvent event);

	/**
	 * Send touch event to cloud application.
	 * @param actionIndex index of the action pointer, negative for the event's own.
	 * @param pointerIds ids of the pointers.
	 * @param event touch screen event.
	 */
	boolean sendTouchEvent(int actionIndex, int[] pointerIds, MotionEvent event);

	void sendTouchEvent(MotionEvent event, IRemoteResult callback);

	/**
	 * Send mouse event to the cloud app corresponding to the motion event.
	 * @param event motion event.
	 */
	boolean sendMouseEvent(MotionEvent event);

	/**
	 * Send mouse event to the cloud app corresponding to the motion event.
	 * @param event motion event.
	 * @param smoothMove whether the mouse movement is smoothed.
	 */
	boolean sendMouseEvent(MotionEvent event, boolean smoothMove);

	void sendMouseEvent(MotionEvent event, IRemoteResult callback);

	void sendClientInfo(String info);

	void sendClipboardContent(int type, int format, String content);

	void sendClipboardType(ClipboardDataType type);

	/**
	 * The int id is what pairs a connect with the later disconnect and the per-pad events that
	 * share the same id.
	 */
	boolean sendGamePadConnected(int id, int type);

	boolean sendGamePadDisconnected(int id);

	void sendGamePadEvent(String event, IRemoteResult callback);

	boolean sendGamePadEvent(int id, String event);

	boolean sendJoystickKeyEvent(int id, KeyEvent event);

	boolean sendJoystickMotionEvent(int id, MotionEvent event);

	boolean sendJoystickPlugin(int id);

	boolean sendJoystickUnplug(int id);

	/**
	 * Change the bitrate for graphics media.
	 * @param bps the bitrate.
	 */
	void setGraphicsBitrate(int bps);

	boolean setMediaStreamPlayer(MediaStreamPlayer mediaStreamPlayer);

	void setPlayerWindowSize(int width, int height);

	void setLocalWindowSize(int width, int height);

	void setGroupControllerSize(int width, int height);

	/**
	 * Set surface for playing.
	 * @param surface The surface to play.
	 */
	void setSurface(SurfaceView surface);

	/**
	 * The surface rotation.
	 * @param rotation the rotation of the surface.
	 */
	void setSurfaceRotation(int rotation);

	/**
	 * Alternative to setSurface for callers that hold a raw Surface rather than a SurfaceView.
	 */
	void setTextureSurface(Surface surface);

	/**
	 * Stop the connection.
	 */
	void stop();

	void suspendThumbnailDisplay();

	void resumeThumbnailDisplay();

	void setThumbnailDisplay(int mode, int width, int height);

	/**
	 * Pause
	 */
	void pause(IRemoteResult callback);

	/**
	 * Resume
	 */
	void resume(IRemoteResult callback);

	void setGuestOSType(String type);

	void setClientVersion(String version);

	void setImeCommit(String text, IRemoteResult callback);

	void setImePreedit(String text, IRemoteResult callback);

	boolean setImeStatus(int status);

	boolean setImeType(ASPIMEType type);

	void setKeyboardLockModifiers(int modifiers, IRemoteResult callback);

	boolean setMouseModeType(ASPMouseMode type);

	void setMouseModeCursorBitmap(Bitmap bitmap);

	boolean supportMouseWheelSingleHanded();

	void toggleServerCursorMode(boolean enable);

	void setOverlayMode(boolean enable);

	void setAlignStreamResolutionWithSurfaceSize(boolean align);

	void setAllExternalStorageEnabled(boolean enabled);

	void setAspAutoReconnect(boolean enable);

	void setCloudOrientation(ScreenRotation rotation);

	void setCloudScreenScale(int scale);

	void setToCustomPicture(int fps, int bitrate);

	/**
	 * Same as the two-argument form, plus an explicit ASPFlowType.
	 */
	void setToCustomPicture(int fps, int bitrate, ASPFlowType flowType);

	void setToFpsFirst();

	void setToQualityFirst();

	void setToSmartMode();

	void setVideoProfile(int width, int height, int fps, IRemoteResult callback);

	/**
	 * @param traceId The id that CPD traces carry.
	 */
	void startCpd(String traceId);

	/**
	 * Change shell surface state.
	 * @param surfaceId
	 * @param state
	 */
	void changeShellSurfaceState(int surfaceId, AspShellSurfaceState state);

	void setVPNOption(String key_ip, String type, String url, String configFile);

	/**
	 * Upload files to the cloud.
	 * @param paths files to upload.
	 * @param destDir destination folder in the cloud.
	 */
	int uploadFiles(ArrayList<String> paths, String destDir);

	/**
	 * Upload apps to the cloud.
	 * @param overwrite 重复上传时，是否覆盖原文件。
	 * @param paths apps to upload.
	 */
	int uploadApps(boolean overwrite, ArrayList<String> paths);

	/**
	 * Takes an int upload id, the same type that uploadFiles and uploadApps return.
	 */
	void cancelUploadFiles(int uploadId);

	/**
	 * The overload is chosen by the static type of the config, either ConnectionConfig or
	 * IPConnectionConfig.
	 */
	void start(ConnectionConfig connectionConfig);

	void start(IPConnectionConfig connectionConfig);

	/**
	 * @param surfaceView
	 */
	void setAgSurface(SurfaceView surfaceView);

	/**
	 * @param agTexture
	 */
	void setAgTextureSurface(Surface agTexture);

	/**
	 * Takes two views, the main texture view and an overlay texture view.
	 */
	void setTextureView(TextureView textureView, TextureView overlayTextureView);

	/**
	 * Each register method has a matching unregister that takes the same listener instance.
	 */
	void registerASPEngineListener(IASPEngineListener listener);

	void registerASPEngineTraceListener(IASPEngineTraceListener listener);

	void registerAudioVolumeListener(IAudioVolumeListener listener);

	void registerClipCursorListener(IClipCursorListener listener);

	void registerClipboardListener(IClipboardListener listener);

	void registerCursorListener(ICursorListener listener);

	void registerExtDeviceListener(IExtDeviceListener listener);

	void registerFileTransferListener(IFileTransferListener listener);

	void registerGestureListener(IGestureListener listener);

	void registerIMEListener(IIMEListener listener);

	void registerNetworkDetectionListener(INetworkDetectionListener listener);

	void registerOrientationUpdateListener(IOrientationUpdateListener listener);

	void registerRequestSystemPermissionListener(IRequestSystemPermissionListener listener);

	void registerResolutionUpdateListener(IResolutionUpdateListener listener);

	void registerRuntimeStatusInspector(IRuntimeStatusInspector inspector);

	void registerStatisticsListener(IStatisticsListener listener);

	void registerThumbnailListener(IThumbnailListener listener);

	void registerVideoSurfaceHandler(ISurfaceHandler handler);

	void registerWindowViewListener(IWindowViewListener listener);

	void unregisterASPEngineListener(IASPEngineListener listener);

	void unregisterASPEngineTraceListener(IASPEngineTraceListener listener);

	void unregisterAudioVolumeListener(IAudioVolumeListener listener);

	void unregisterClipCursorListener(IClipCursorListener listener);

	void unregisterClipboardListener(IClipboardListener listener);

	void unregisterCursorListener(ICursorListener listener);

	void unregisterExtDeviceListener(IExtDeviceListener listener);

	void unregisterFileTransferListener(IFileTransferListener listener);

	void unregisterGestureListener(IGestureListener listener);

	void unregisterIMEListener(IIMEListener listener);

	void unregisterNetworkDetectionListener(INetworkDetectionListener listener);

	void unregisterOrientationUpdateListener(IOrientationUpdateListener listener);

	void unregisterRequestSystemPermissionListener(IRequestSystemPermissionListener listener);

	void unregisterResolutionUpdateListener(IResolutionUpdateListener listener);

	void unregisterRuntimeStatusInspector(IRuntimeStatusInspector inspector);

	void unregisterStatisticsListener(IStatisticsListener listener);

	void unregisterThumbnailListener(IThumbnailListener listener);

	void unregisterVideoSurfaceHandler(ISurfaceHandler handler);

	void unregisterWindowViewListener(IWindowViewListener listener);
}
