package dk.ixvonia.stapplib.service;

import res.StringResources;

import location.LocationUpdateListener;

import app.race.RaceApplication;

import app.athlete.CoordinateUploader;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Foreground IntentService. onHandleIntent runs on a worker thread and keeps uploading queued
 * positions until the app is neither tracking nor holding positions.
 */
public class GPSTrackingService extends IntentService {
	
	private PowerManager.WakeLock wakeLock = null;
	RaceApplication trackingApp;
	LocationUpdateListener locationListener;
	LocationManager locationManager;
	Looper locationLooper;
	int interval = 5000;
	
	public GPSTrackingService() {
		super("GPSTrackingService");
	}
	
	// starts the thread to get the position of used phone.
	private void startLocationThread() {
		// Each call starts a new thread with its own Looper, because listener callbacks are
		// delivered on the requesting thread's looper. Looper.loop then blocks until
		// stopLocationUpdates quits that looper.
		Thread thr = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Looper.prepare();
					locationLooper = Looper.myLooper();
					locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					Criteria criteria = new Criteria();
					criteria.setAccuracy(Criteria.ACCURACY_FINE);
					// Only enabled providers are considered. Any exception below, other than
					// SecurityException, ends the thread without updates.
					String providerName = locationManager.getBestProvider(criteria, true);
					locationListener = new LocationUpdateListener(trackingApp);
					try {
						// The interval is the minimum time between updates in milliseconds;
						// distance 0 turns off distance filtering.
						locationManager.requestLocationUpdates(providerName, getInterval(), 0, locationListener);
					} catch (SecurityException e) {
						Log.d("tag", "Location access denied: " + e.getMessage());
					}
					
					Looper.loop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "LocationThread");
		thr.start();
	}
	
	private int getInterval() {
		return interval;
	}
	
	private void acquireWakeLock() {
		
		String TAG = "st.ixvonia.gpsservice:LOCK";
		// Manufacturer match is case-insensitive; devices from that maker get a different lock
		// tag.
		if ("HUAWEI".equals(Build.MANUFACTURER.toUpperCase())){
			TAG = "LocationManagerService";
		}
		
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		
		// The partial lock keeps the CPU running with the screen off until onDestroy releases it.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		wakeLock.acquire();
	}
	
	private void setInterval(int i) {
		this.interval = i;
	}
	
	public void stopLocationUpdates() {
		if (this.locationManager != null)
			if (this.locationListener != null)
				this.locationManager.removeUpdates(this.locationListener);
		if (this.locationLooper != null)
			this.locationLooper.quit();
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		// keep GPS always running
		NotificationChannel channel;
		NotificationManager notificationManager;
		NotificationCompat.Builder notif;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		channel = new NotificationChannel("st_gps_trackme", "GPS tracker", NotificationManager.IMPORTANCE_DEFAULT);
		notificationManager.createNotificationChannel(channel);
		notif = new NotificationCompat.Builder(this, channel.getId());
		
		notif.setContentTitle("GPS tracker")
				.setContentText(this.getResources().getString(StringResources.st_running))
				.setTicker(this.getResources().getString(StringResources.st_running))
				.setSmallIcon(android.R.drawable.ic_menu_mylocation).setOngoing(true);
		
		// Android 12 and later: the notification shows immediately
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			notif.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
		}
		
		Notification not = notif.build();
		// The service is promoted to foreground before any work starts. notify reuses id 1, so it
		// updates this notification rather than adding one.
		this.startForeground(1, not);
		notificationManager.notify(1, not);
		
		acquireWakeLock();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		trackingApp.setTracking(false);

		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		trackingApp = (RaceApplication) getApplication();
		startLocationThread();

		setInterval(5000);
		// Polls every 2 s and exits once the app is neither tracking nor holding positions.
		while (trackingApp.isTracking() || trackingApp.hasLocations()) {
			try {
				Thread.sleep(2000);

				ArrayList toSend = trackingApp.getFirstLocations(50);
				if (toSend.size() > 0) {
					Pair<Integer, Integer> status = CoordinateUploader.sendCoordinates(trackingApp, toSend);
					
					// status.second is the requested interval in ms, and 0 restores the 5000 ms
					// default. A change removes the old listener and starts a fresh location
					// thread.
					if (status.second == 0 && getInterval() != 5000) { // back to the default interval
						setInterval(5000);
						stopLocationUpdates();
						startLocationThread();
					} else if (status.second != 0 && status.second != getInterval()) { // interval changed by the response
						setInterval(status.second);
						stopLocationUpdates();
						startLocationThread();
					}
					
					// On 0 the upload was accepted and sent entries leave the queue. On 100 the
					// entries stay for the next round. Any other code clears the positions and stops
					// tracking.
					switch (status.first) {
						case 0:
							synchronized (trackingApp) {
								trackingApp.getLocations().removeAll(toSend);
							}
							break;
						case 100:
							break;
						default:
							// some error occurred, stop tracking
							trackingApp.setLocations(new ArrayList<>());
							stopLocationUpdates();
							trackingApp.setTracking(false);
							break;
					}
					
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("st.ixvonia.act.PROCESS_RESPONSE");
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
					// Listeners receive the raw status code after every upload round.
					broadcastIntent.putExtra("sendGPSBroadStatus", status.first);
					sendBroadcast(broadcastIntent);
				} else {
					Log.w("trackingSer", "nothing to upload");
					Log.w("trackingSer", "count in app " + trackingApp.getLocations().size());
				}
				
			} catch (InterruptedException e) {
				// An interruption stops location updates but does not leave the loop; it keeps
				// running while the condition holds.
				trackingApp.setTracking(false);

				stopLocationUpdates();
				e.printStackTrace();
			} catch (IOException e) {
				// Entries are not removed on an I/O failure, so the next round retries them.
				e.printStackTrace();
			}
		}
		stopLocationUpdates();

	}
}
