package location;

import app.race.RaceApplication;

import android.location.Location;
import android.location.LocationListener;

/**
 * Queues each new position in the application, from where GPSTrackingService uploads it.
 */
public class LocationUpdateListener implements LocationListener {
	private final RaceApplication app;

	public LocationUpdateListener(RaceApplication app) {
		this.app = app;
	}

	@Override
	public void onLocationChanged(Location location) {
		app.addLocation(location);
	}
}
