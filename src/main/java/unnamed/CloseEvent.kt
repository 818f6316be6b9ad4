package unnamed

/** Posted on the SDK's event bus when device setup is done: its screens close. */
class CloseEvent
