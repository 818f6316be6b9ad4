package com.tuya.smart.homearmed.data.service

/** Marker of the home tab's data services. */
interface IService
