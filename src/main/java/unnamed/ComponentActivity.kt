package unnamed

import android.support.v7.app.AppCompatActivity

/** Base of the app's screens that show nothing of their own. */
open class ComponentActivity : AppCompatActivity()
