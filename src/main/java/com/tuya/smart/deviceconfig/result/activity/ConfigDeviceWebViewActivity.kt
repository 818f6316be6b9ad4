package com.tuya.smart.deviceconfig.result.activity

import android.os.Bundle
import android.webkit.WebView
import unnamed.BaseActivity

/** A pairing help page: the web page at the "Uri" extra. */
class ConfigDeviceWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = WebView(this)
        setContentView(page)
        setDisplayHomeAsUpEnabled()
        // Without the extra the page stays blank instead of loading a null URL.
        page.loadUrl(intent.getStringExtra("Uri") ?: "about:blank")
    }

    override fun getPageName() = "ConfigDeviceWebViewActivity"
}
