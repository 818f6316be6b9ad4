package unnamed

import android.text.method.PasswordTransformationMethod

/** Shows a code as dots while it is typed. */
class MaskTransformationMethod : PasswordTransformationMethod()
