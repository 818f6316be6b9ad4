package unnamed

/** A banner entry: a device's alarm or state, with its room and the tip to show. */
class AlarmItem(val devId: String, val type: String, val roomName: String, val deviceName: String, val tip: String)
