package com.tuya.smart.homearmed.base

import android.arch.lifecycle.ViewModel

/** Base of the home tab's view models. */
open class BaseViewModel : ViewModel()
