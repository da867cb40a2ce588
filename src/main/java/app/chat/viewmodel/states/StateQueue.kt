package app.chat.viewmodel.states

import androidx.lifecycle.MutableLiveData

/**
 * LiveData for events: values set while nobody observes are kept and handed over in order when an
 * observer becomes active, so none is lost while the screen is stopped.
 */
class StateQueue<T> : MutableLiveData<T>() {

    private val pending = ArrayList<T?>()

    override fun setValue(value: T?) {
        if (hasActiveObservers()) super.setValue(value) else pending.add(value)
    }

    override fun onActive() {
        super.onActive()
        while (pending.isNotEmpty()) {
            super.setValue(pending.removeAt(0))
        }
    }
}
