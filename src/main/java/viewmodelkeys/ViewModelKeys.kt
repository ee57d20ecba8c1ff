package viewmodelkeys

import kotlin.reflect.KClass

/** The store key of a view model for which no key is given: one key a class. */
object ViewModelKeys {
    fun defaultKey(modelClass: KClass<*>): String {
        val name = requireNotNull(modelClass.qualifiedName) { "Local and anonymous classes can not be ViewModels" }
        return "androidx.lifecycle.ViewModelProvider.DefaultKey:$name"
    }
}
