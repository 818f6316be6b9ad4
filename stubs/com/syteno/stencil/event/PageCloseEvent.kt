// Stand-in for the vendor UI library's screen that closes on a CloseEvent from the SDK's event bus.
package com.syteno.stencil.event

import unnamed.CloseEvent

interface PageCloseEvent {
    fun onEvent(event: CloseEvent)
}
