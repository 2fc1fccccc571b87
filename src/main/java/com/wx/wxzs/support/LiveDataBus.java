/*
 * Hands out one shared MutableLiveData per string key from a process-wide map, and by default
 * keeps new observers from receiving the value that was set before they subscribed. For lifecycle
 * observers this is done by reflection: after registering, hook sets the observer's last-seen
 * version to the LiveData's current version. For observeForever the observer is wrapped in
 * ObserverWrapper, which checks the call stack and drops the callback made during registration.
 * Keys opened as sticky skip both steps and behave like plain LiveData.
 */
package com.wx.wxzs.support;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 避免粘性
 */
public final class LiveDataBus {
    /**
     * Maps each key to its live data; an entry lives until removeStick removes it.
     */
    private final Map<String, BusMutableLiveData<Object>> bus;

    private LiveDataBus() {
        bus = new HashMap<>();
    }

    public static LiveDataBus get() {
        // The holder class delays creation until first use, and JVM class initialization makes it
        // run once.
        return LiveDataBus.SingletonHolder.DEFAULT_BUS;
    }

    /**
     * The first call for a key fixes its stickiness, and later calls with another isOpenStick get
     * the existing instance. type only fixes the generic type; the cast is unchecked.
     */
    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            bus.put(key, new BusMutableLiveData<>(false));
        }
        return (MutableLiveData<T>) bus.get(key);
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }

    /**
     * Same as the two-argument form, but lets the first caller for a key choose sticky delivery.
     */
    public <T> MutableLiveData<T> with(String key, Class<T> type, boolean isOpenStick) {
        if (!bus.containsKey(key)) {
            bus.put(key, new BusMutableLiveData<>(isOpenStick));
        }
        return (MutableLiveData<T>) bus.get(key);
    }

    public MutableLiveData<Object> with(String key, boolean isOpenStick) {
        return with(key, Object.class, isOpenStick);
    }

    /**
     * Drops the key's instance, so the next with call creates a new one with fresh stickiness and
     * no value. Observers of the old instance stay attached to it and receive nothing posted to
     * the new one.
     */
    public void removeStick(String key) {
        bus.remove(key);
    }

    /**
     * 单例
     */
    private static class SingletonHolder {
        private static final LiveDataBus DEFAULT_BUS = new LiveDataBus();
    }

    /**
     * 拦截观察，针对需求是否开启粘性功能
     */
    private static class BusMutableLiveData<T> extends MutableLiveData<T> {
        //是否开启粘性功能
        private boolean isStick = false;
        //观察者集合
        private Map<Observer, Observer> observerMap = new HashMap<>();

        public BusMutableLiveData(boolean isStick) {
            this.isStick = isStick;
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // Registration comes first because hook looks up the entry that super.observe stores
            // for this observer. Any reflection failure is only printed, and that observer keeps
            // sticky delivery.
            super.observe(owner, observer);
            try {
                if (!isStick) {
                    //如果不支持粘性即hook
                    hook(observer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            // Observers are wrapped only when isStick is not set, so a sticky key delivers its last
            // value. The same wrapper is reused for the same observer, and removeObserver maps back
            // to it.
            if (!isStick && !observerMap.containsKey(observer)) {
                observerMap.put(observer, new ObserverWrapper<>(observer));
            }
            super.observeForever(observerMap.containsKey(observer) ? observerMap.get(observer) : observer);
        }

        @Override
        public void removeObserver(@NonNull final Observer<? super T> observer) {
            // Removing the mapping here means a later observeForever with the same observer gets a
            // new wrapper.
            super.removeObserver(observerMap.containsKey(observer) ? observerMap.remove(observer) : observer);
        }

        /**
         * 关闭粘性功能
         * LiveData的原理就是版本对比，每次分发事件都会对比版本号，如果订阅者的版本号小于内容提供者的版本号
         * 那么就可以收到最后一次事件的通知。。本方法只要修改订阅者的版本号随时保持和内容提供者的版本号一致即可
         */
        private void hook(@NonNull Observer<? super T> observer) throws Exception {
            //1 获取mObservers对象
            Class<LiveData> liveDataClass = LiveData.class;
            // Reads private LiveData fields by name; if one is missing, the exception reaches
            // observe and is printed there.
            Field mObserversField = liveDataClass.getDeclaredField("mObservers");
            mObserversField.setAccessible(true);
            Object observers = mObserversField.get(this);
            //2 获取mObservers对象的get方法
            Class observersClass = observers.getClass();
            // The observer map's own get returns the entry for this observer, and the entry's
            // value is the wrapper that LiveData created in observe.
            Method get = observersClass.getDeclaredMethod("get", Object.class);
            get.setAccessible(true);
            //3 调用get方法 获取entry
            Object entry = get.invoke(observers, observer);
            //4 获取entry中的ObserverWrapper
            Object observerWrapper = null;
            if (entry instanceof Map.Entry) {
                observerWrapper = ((Map.Entry) entry).getValue();
            }
            if (observerWrapper == null) {
                throw new NullPointerException("Wrapper can not be bull!");
            }
            //5 获取ObserverWrapper集成的mLastVersion
            Class<?> mObserverWrapClass = observerWrapper.getClass().getSuperclass();
            // The wrapper's superclass declares mLastVersion, so the field is looked up there and
            // not on the concrete wrapper class.
            Field mLastVersion = mObserverWrapClass.getDeclaredField("mLastVersion");
            mLastVersion.setAccessible(true);
            //6 获取livedata的mVersion
            Field mVersion = liveDataClass.getDeclaredField("mVersion");
            mVersion.setAccessible(true);
            //7 mLastVersion替换为mVersion
            Object version = mVersion.get(this);
            // Equal versions make LiveData treat the current value as already seen, so only later
            // setValue or postValue calls reach this observer.
            mLastVersion.set(observerWrapper, version);
        }
    }

    /**
     * 拦截器，作用是拦截掉observeForever注册时的回调
     */
    private static class ObserverWrapper<T> implements Observer<T> {
        private Observer<T> observer;

        public ObserverWrapper(Observer<T> observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged(@Nullable T t) {
            // A null wrapped observer makes this wrapper ignore every change.
            if (observer != null) {
                if (isCallOnObserve()) {
                    return;
                }
                observer.onChanged(t);
            }
        }

        /**
         * 判断是否是在LiveData.observeForever中发出的回调
         * 如果是不进行粘性回调，说明就不是我们真正需要的数据变更的回调
         */
        private boolean isCallOnObserve() {
            // Scans the whole current stack, which means one stack capture for every value
            // delivered.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                for (StackTraceElement element : stackTrace) {
                    // Both the older and the androidx class names are matched. A frame from
                    // observeForever anywhere on the stack means the call is the first delivery
                    // made while registering.
                    if (("android.arch.lifecycle.LiveData".equals(element.getClassName())
                            || "androidx.lifecycle.LiveData".equals(element.getClassName())) &&
                            "observeForever".equals(element.getMethodName())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
