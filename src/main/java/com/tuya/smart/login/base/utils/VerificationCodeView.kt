/*
 * Wraps a single numeric EditText capped at four characters and reports every text change to one
 * listener. A change that adds characters counts as input, and any other change counts as a
 * deletion. The caller reads the code with getInputContent, and setPwdMode switches the input type
 * to mask the digits.
 */
package com.tuya.smart.login.base.utils

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/** A code of up to 4 digits: its listener hears each digit typed and each one deleted. */
class VerificationCodeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface InputCompleteListener {
        fun inputComplete()

        fun deleteContent()
    }

    private val input = EditText(context)
    private var listener: InputCompleteListener? = null

    init {
        input.id = com.tuya.smart.family.R.id.verification_code_input
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // LengthFilter truncates, so pasting six digits keeps only the first four.
        input.filters = arrayOf(InputFilter.LengthFilter(4))
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count > before means characters were added: typing a digit gives count 1 and
                // before 0, and deleting one gives 0 and 1. Replacing one digit with another (1
                // and 1) is reported as a deletion. With no listener set, nothing happens.
                if (count > before) listener?.inputComplete() else listener?.deleteContent()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun getInputContent() = input.text.toString()

    fun setInputCompleteListener(listener: InputCompleteListener) {
        this.listener = listener
    }

    /** Hides the digits as they are typed. */
    fun setPwdMode(pwdMode: Boolean) {
        // The password variation only masks digits when combined with TYPE_CLASS_NUMBER, hence the
        // or; false leaves the plain number class.
        input.inputType = InputType.TYPE_CLASS_NUMBER or if (pwdMode) InputType.TYPE_NUMBER_VARIATION_PASSWORD else 0
    }

    /** The box's background, as [filled] digits are in it. */
    fun updateInputBoxBackground(filled: Int, background: Int) = input.setBackgroundResource(background)
}
