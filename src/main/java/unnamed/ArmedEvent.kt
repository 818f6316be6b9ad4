package unnamed

/** What the home's pushes tell the home tab. */
abstract class ArmedEvent {
    class ModeEvent(val mode: String) : ArmedEvent()
    /**
     * Carries the mode being armed and its countdown.
     */
    class ArmingEvent(val mode: String, val countdown: Int) : ArmedEvent()
    class DisarmEvent : ArmedEvent()
    class DeviceEvent(val devId: String, val isOnline: Boolean) : ArmedEvent()
    class AlarmEvent(val devId: String) : ArmedEvent()
}
