package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass
import viewmodelkeys.ViewModelKeys

/**
 * Resolves view models from a store, creating them through a factory when missing.
 * Contract
 *  - If store already has a VM with same key and valid type, reuses it.
 *  - If not, builds creation extras, calls factory.create(class, extras), stores, returns.
 *  - Key defaults to `ViewModelKeys.defaultKey(kclass)`.
 */
class ViewModelResolver(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: CreationExtras
) {
    /**
     * Suppresses deprecation warnings raised by the calls below.
     */
    @Suppress("DEPRECATION")
    fun <T : ViewModel> getOrCreate(
        modelClass: KClass<T>,
        key: String = ViewModelKeys.defaultKey(modelClass)
    ): T {
        val existing = store[key]
        // False both when the key is empty and when it holds another type; that other model is
        // then overwritten by put under the same key.
        if (modelClass.isInstance(existing)) {
            val vm = existing as T
            // The requery callback runs only when an existing model is reused, never after
            // creation.
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(vm)
            }
            return vm
        }
        // Copies the base extras so the shared instance is never mutated, and passes the store key
        // to the factory.
        val creationExtras = MutableCreationExtras(extras).apply {
            this[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key
        }
        val vm = factory.create(modelClass.java, creationExtras)
        store.put(key, vm)
        return vm
    }
}
