/*
 * Lets several lifecycle owners share a ViewModel by scope name. Each call gets or creates the
 * VMStore for that name and registers the caller with it. It then returns a lazy that resolves the
 * class inside that store. So every owner using the same name and class gets the same instance
 * until the last owner is destroyed.
 */
package com.pelrorio.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * Entries are removed by VMStore once the last owner registered under that name is destroyed.
 */
val sharedViewModelStores = HashMap<String, VMStore>()

fun <VM : ViewModel> _shareViewModel(lifecycleOwner: LifecycleOwner, clz: Class<VM>, scopeName: String): Lazy<VM> {
    return _shareViewModel(lifecycleOwner, clz, scopeName, null)
}

fun <VM : ViewModel> _shareViewModel(lifecycleOwner: LifecycleOwner, clz: Class<VM>, scopeName: String, factory: ViewModelProvider.Factory?): Lazy<VM> {
    val viewModelStoreOwner = sharedViewModelStores.getOrPut(scopeName) { VMStore(ViewModelStore()) }
    // Registration happens here at call time, even if the returned lazy is never read.
    viewModelStoreOwner.register(lifecycleOwner)
    return ViewModelLazy(clz.kotlin, {
        viewModelStoreOwner.viewModelStore
    }, {
        // NewInstanceFactory builds the ViewModel through its no-argument constructor.
        factory ?: ViewModelProvider.NewInstanceFactory()
    })
}

inline fun <reified VM : ViewModel> LifecycleOwner.sharedViewModel(scopeName: String, factory: ViewModelProvider.Factory? = null): Lazy<VM> {
    val owner = sharedViewModelStores.getOrPut(scopeName) { VMStore(ViewModelStore()) }
    owner.register(this)
    return ViewModelLazy(VM::class, {
        owner.viewModelStore
    }, {
        factory ?: ViewModelProvider.NewInstanceFactory()
    })
}
