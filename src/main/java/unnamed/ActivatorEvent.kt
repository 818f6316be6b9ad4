package unnamed

/** Posted on the SDK's event bus when a pairing screen asks the others to act: its [action]. */
class ActivatorEvent(val action: String)
