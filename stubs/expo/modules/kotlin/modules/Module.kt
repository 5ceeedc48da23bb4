// Stand-in for the Expo modules runtime: Module, its definition and the host's part.
package expo.modules.kotlin.modules

import android.content.Context
import android.view.View
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import kotlin.reflect.KClass

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData

  fun sendEvent(name: String, body: Map<String, Any?>?) = appContext.eventListener(name, body)
}

fun Module.ModuleDefinition(block: ModuleDefinitionData.() -> Unit) = ModuleDefinitionData(this).apply(block)

class ModuleDefinitionData(val module: Module) {
  var name = ""
  val constants = mutableMapOf<String, Any?>()
  val functions = mutableMapOf<String, (List<Any?>, Promise) -> Unit>()
  val props = mutableMapOf<String, (View, Any?) -> Unit>()
  lateinit var createView: (Context) -> View

  fun Name(name: String) { this.name = name }
  fun Constants(vararg pairs: Pair<String, Any?>) { constants += pairs }
  // Names given here are dropped, so sendEvent delivers any name; Expo uses this list to declare a
  // module's events.
  fun Events(vararg names: String) {}

  fun Function(name: String, body: () -> Any?) { functions[name] = { _, p -> p.resolve(body()) } }

  inline fun <reified P0 : Any> Function(name: String, crossinline body: (P0) -> Any?) {
    functions[name] = { a, p -> if (P0::class == Promise::class) body(p as P0) else p.resolve(body(arg(a[0], P0::class.java) as P0)) }
  }

  // Runs the body at once on the caller's thread, unlike Expo, which runs async functions off the
  // JS thread.
  inline fun <reified P0 : Any> AsyncFunction(name: String, crossinline body: (P0) -> Any?) = Function(name, body)

  inline fun <reified P0 : Any> AsyncFunction(name: String, crossinline body: (P0, Promise) -> Unit) {
    functions[name] = { a, p -> body(arg(a[0], P0::class.java) as P0, p) }
  }

  fun View(viewClass: KClass<out View>, block: ModuleDefinitionData.() -> Unit) {
    createView = { viewClass.java.getConstructor(Context::class.java, AppContext::class.java).newInstance(it, module.appContext) }
    block()
  }

  fun <T : View, P> Prop(name: String, body: (T, P) -> Unit) { props[name] = { view, value -> body(view as T, value as P) } }

  /** A JS object (a Map) becomes a Record. */
  fun arg(value: Any?, type: Class<*>): Any? =
    if (value !is Map<*, *> || !Record::class.java.isAssignableFrom(type)) value
    else type.getDeclaredConstructor().newInstance().also { record ->
      type.declaredFields.filter { it.isAnnotationPresent(Field::class.java) && it.name in value }
        .forEach { it.isAccessible = true; it.set(record, value[it.name]) }
    }

  fun call(name: String, vararg args: Any?) = Promise().also { functions.getValue(name)(args.toList(), it) }

  fun setProp(view: View, name: String, value: Any?) = props.getValue(name)(view, value)
}
