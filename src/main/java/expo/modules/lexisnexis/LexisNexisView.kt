/*
 * Empty ExpoView subclass; view creation calls its (Context, AppContext) constructor reflectively.
 */
package expo.modules.lexisnexis

import android.content.Context
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.views.ExpoView

class LexisNexisView(context: Context, appContext: AppContext) : ExpoView(context, appContext)
