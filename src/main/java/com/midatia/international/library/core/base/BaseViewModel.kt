package com.midatia.international.library.core.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base of every screen's ViewModel. The screen hands its [Action]s to [processAction]; the ViewModel answers through [state],
 * [effect] (each effect is delivered once, so a screen that comes back does not replay it) and [loading].
 */
abstract class BaseViewModel<A : Action> : ViewModel() {

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    private val _effect = OneShotLiveData<Effect>()
    val effect: LiveData<Effect> = _effect

    private val _loading = MutableLiveData<Loading>()
    val loading: LiveData<Loading> = _loading

    open fun processAction(action: A) = Unit

    fun dispatchState(state: State) = _state.dispatch(state)

    fun dispatchEffect(effect: Effect) = _effect.dispatch(effect)

    fun dispatchLoading(loading: Loading) = _loading.dispatch(loading)

    private fun <T> MutableLiveData<T>.dispatch(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else Handler(Looper.getMainLooper()).post { setValue(value) }
    }

    /**
     * Hands each value to the observers once.
     */
    private class OneShotLiveData<T> : MutableLiveData<T>() {
        private val pending = AtomicBoolean(false)

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
        }

        override fun setValue(value: T) {
            pending.set(true)
            super.setValue(value)
        }
    }
}
