/*
 * A MutableLiveData that passes each set value to each observer at most once, so a lifecycle
 * restart does not replay it. observe wraps observers and records the wrappers per owner; setValue
 * raises every wrapper's pending flag first, and a wrapper forwards a value only while clearing
 * that flag.
 */
package app.livedata2

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

  private val observersByOwner = ConcurrentHashMap<LifecycleOwner, MutableSet<SingleEventObserver<in T>>>()

  @MainThread
  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    // A new wrapper is made per call, so observing the same observer twice yields two independent
    // wrappers.
    val singleEventObserver = SingleEventObserver(observer)
    observersByOwner[owner]?.let {
      // keep track of the wrapper so it can be flagged on new values and removed later
      it.add(singleEventObserver)
    } ?: run {
      val set: MutableSet<SingleEventObserver<in T>> = Collections.newSetFromMap(ConcurrentHashMap())
      set.add(singleEventObserver)
      observersByOwner[owner] = set
    }
    super.observe(owner, singleEventObserver)
  }

  @MainThread
  override fun removeObserver(observer: Observer<in T>) {
    observersByOwner.entries.forEach { pair ->
      val wrappers = pair.value.filter { it.wraps(observer) }
      val isRemoved = pair.value.removeAll(wrappers)
      wrappers.forEach { super.removeObserver(it) }
      if (isRemoved && pair.value.isEmpty()) {
        observersByOwner.remove(pair.key)
      }
    }
    super.removeObserver(observer)
  }

  @MainThread
  override fun setValue(newValue: T?) {

    // Flags go up before super.setValue dispatches; an observer that is inactive now keeps its
    // flag and gets the value once it becomes active. Wrappers added later start unflagged, so
    // they never receive the value already held.
    observersByOwner.values.forEach { set ->
      set.forEach { singleEventObserver ->
        singleEventObserver.pending.set(true)
      }
    }

    super.setValue(newValue)
  }

  private class SingleEventObserver<T>(private val delegate: Observer<T>) : Observer<T> {

    val pending = AtomicBoolean(false)

    fun wraps(observer: Observer<*>): Boolean = this === observer || delegate === observer

    override fun onChanged(t: T) {
      // Deliver each value only once per observer.
      if (pending.compareAndSet(true, false)) {
        delegate.onChanged(t)
      }
    }

  }
}
