package com.tuya.smart.family

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import cloud.Cloud
import com.tuya.smart.family.activity.ChangePasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FamilyTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun passcodeScreen() = Robolectric.buildActivity(ChangePasswordActivity::class.java,
        Intent().putExtra("gateway_id", "gw-1").putExtra("location_id", 1001L)).setup().also { idle() }.get()

    @Test
    fun theVoicePasscodeTakesFourDigitsOnlyAndReadsBack() {
        val screen = passcodeScreen()
        val save = screen.findViewById<TextView>(R.id.security_save_or_change_tv)
        assertEquals("Save", save.text.toString())
        val code = screen.findViewById<EditText>(R.id.verification_code_input)
        code.setText("123")
        assertFalse(save.isEnabled)
        save.performClick()
        idle()
        assertEquals("", Cloud.homeState(1001).voicePasscode)

        code.append("4")
        assertTrue(save.isEnabled)
        save.performClick()
        idle()
        assertEquals("1234", Cloud.homeState(1001).voicePasscode)
        assertEquals("The passcode is set", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
        assertEquals("Change", passcodeScreen().findViewById<TextView>(R.id.security_save_or_change_tv).text.toString())
    }
}
