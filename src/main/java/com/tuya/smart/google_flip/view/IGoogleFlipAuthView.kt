package com.tuya.smart.google_flip.view

/** A voice-assistant link screen as its presenter sees it: the link page opened, or the page to come back to. */
interface IGoogleFlipAuthView {
    fun onAuthUrl(url: String)

    /**
     * Both URLs come in one call: the page to come back to and the page to open.
     */
    fun onJumpUrl(backUrl: String, jumpUrl: String)
}
