/*
 * Backs one shared scope's ViewModelStore and tracks the lifecycle owners using it. Each new owner
 * gets an observer that waits for ON_DESTROY. When the last owner goes away, the store's
 * ViewModels are cleared and the scope's entry leaves sharedViewModelStores. A later request under
 * the same name then starts with a new store.
 */
package com.pelrorio.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class VMStore : ViewModelStoreOwner {
    override val viewModelStore: ViewModelStore

    constructor(viewModelStore: ViewModelStore) {
        this.viewModelStore = viewModelStore
    }

    /**
     * Owners currently using this store, each listed once.
     */
    private val hosts = ArrayList<LifecycleOwner>()

    fun register(host: LifecycleOwner) {
        // Returning here keeps one owner from adding a second observer and being counted twice.
        if (hosts.contains(host)) return
        hosts.add(host)
        host.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        // The observer removes itself so the destroyed owner's lifecycle no longer
                        // holds it.
                        host.lifecycle.removeObserver(this)
                        hosts.remove(host)
                        // Once the last host is gone, clear the store and drop its scope
                        if (hosts.isEmpty()) {
                            // The store does not know its own scope name, so it scans the map for
                            // its own entry, and this@VMStore is needed because a bare this would
                            // mean the observer.
                            sharedViewModelStores.entries.firstOrNull { it.value == this@VMStore }?.let {
                                // The store and its map entry are cleared only when this store is
                                // still in the map.
                                viewModelStore.clear()
                                sharedViewModelStores.remove(it.key)
                            }
                        }
                    }

                    else -> {}
                }
            }
        })
    }
}
