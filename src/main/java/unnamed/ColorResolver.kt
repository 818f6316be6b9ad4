package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat

/** The support library's ContextCompat calls the app makes: colours, permissions, starting screens. */
object ColorResolver {
    @JvmStatic
    fun getColor(context: Context, colorId: Int) = ContextCompat.getColor(context, colorId)

    @JvmStatic
    fun resolve(context: Context, colorId: Int) = getColor(context, colorId)

    @JvmStatic
    fun startActivity(context: Context, intent: Intent, options: Bundle?) = ContextCompat.startActivity(context, intent, options)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission)
}
