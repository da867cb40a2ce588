package app.livedata

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A live data that delivers each value set to a single observer, once.
 *
 * @param T The type of the event payload.
 */
class SingleLiveEvent<T : Any?> : MutableLiveData<T?>() {

    /**
     * Set for each new value and cleared by the first delivery of it.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // Only one of several registered observers receives each value.
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // Only forward a value that is still pending
        super.observe(owner, Observer {
            // compareAndSet lets exactly one wrapper consume a pending value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(value: T?) {
        // Marks the value pending before handing it on, so the wrapper above forwards it.
        pending.set(true)
        super.setValue(value)
    }
}
