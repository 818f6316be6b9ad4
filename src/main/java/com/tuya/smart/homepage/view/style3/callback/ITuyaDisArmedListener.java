/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.tuya.smart.homepage.view.style3.callback;

public interface ITuyaDisArmedListener {
}
