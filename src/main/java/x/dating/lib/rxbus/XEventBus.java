package x.dating.lib.rxbus;

import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.thread.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The app's event bus. The library finds @Subscribe methods declared on the registered object's
 * own class only. Register, unregister and post are allowed from any thread.
 */
public class XEventBus {

    private static volatile XEventBus mInstance;

    private final Bus mBus = new Bus(ThreadEnforcer.ANY);
    private final Set<Object> mRegistered = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));

    public static XEventBus getInstance() {
        if (mInstance == null) {
            synchronized (XEventBus.class) {
                if (mInstance == null) {
                    mInstance = new XEventBus();
                }
            }
        }
        return mInstance;
    }

    public void register(Object subscriber) {
        mBus.register(subscriber);
        mRegistered.add(subscriber);
    }

    public void unregister(Object subscriber) {
        mBus.unregister(subscriber);
        mRegistered.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return mRegistered.contains(subscriber);
    }

    public void post(Object event) {
        mBus.post(event);
    }
}
