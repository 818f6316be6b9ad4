package unnamed

/** A home's geofence as the geofence service hands it on: the home, the centre and the radius in metres. */
class GeofenceBean(val homeId: String, val lon: Double, val lat: Double, val radius: String)
