/*
 * Binds Event objects to list rows, each with an icon, a date line, a shortened title, a status
 * button, an optional month header and, on the Results, Search and Registration tabs, a click
 * action. The row icon is a drawable named after the event's image name if one exists, otherwise a
 * downloaded bitmap from a process-wide cache, otherwise a default for the event type. A finished
 * download stores its bitmap and calls notifyDataSetChanged. That call first re-reads the tab's
 * list from the application object, then redraws. The calling activity's application must be a
 * RaceApplication.
 */
package app.events.adapter;

import app.model.Distance;

import app.race.RaceApplication;

import app.model.Event;

import types.EventStatus;

import app.types.EventTab;

import app.race.TimeUtils;

import app.race.EventHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import st.ixvonia.act.R;

public class EventListAdapter extends ArrayAdapter {
	/**
	 * The list rows are drawn from; notifyDataSetChanged swaps it for the application's current
	 * list on the Results, Search and Registration tabs.
	 */
	ArrayList events;
	RaceApplication app;
	Activity activity;
	/**
	 * Chooses both the list that notifyDataSetChanged reloads and the click action each row gets
	 * in getView.
	 */
	EventTab listType;
	/**
	 * Shared by every adapter instance and keyed by image name. A downloaded bitmap is never
	 * removed, so it is reused for the rest of the process.
	 */
	private static final Map imageCache = new HashMap();

	public EventListAdapter(Context context, ArrayList eventsArray, Activity callingActivity, EventTab listType) {
		super(context, R.layout.event_list_row, eventsArray);
		
		activity = callingActivity;
		// This cast throws ClassCastException if the activity's application is not a
		// RaceApplication.
		app = (RaceApplication)activity.getApplication();
		
		events = eventsArray;
		this.listType = listType;
	}
	
	@Override
	public long getItemId(int i) {
		// The id is just the position, so the same event gets a different id after the list is
		// reloaded or reordered.
		return i;
	}

	/**
	 * Counts and hands out the list that notifyDataSetChanged re-reads, not the one given at
	 * creation, which a new search replaces.
	 */
	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// check if event-list is available
		if(events.size() < 1) {
			// A new empty-list row is inflated each time; convertView is not reused in this
			// branch.
			LayoutInflater inflater =  (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.emptylist_row, null);
			return view;
		}

		// create the view
		View v = convertView;
		// A recycled row keeps the values of the event it last showed, so each view below is set
		// again on every call, including hiding the status icon and the month header.
		if (v == null) { 
			LayoutInflater inflater =  (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.event_list_row, null);
		}
		
		// Refer to Event from ArrayList<Event>
		final Event event = (Event) events.get(position);
		// Refer to date
		int month, year; 
		// The selected distance's start date is used only when its id is positive and
		// getDistances() has a non-null entry for it. For example, an id of 0 or a missing entry
		// falls back to the event's own start date. The month is zero-based, as Calendar.MONTH
		// gives it.
		if (event.getSelectedDistanceId() > 0 && event.getDistances().get(event.getSelectedDistanceId()) != null) {
			month = ((Distance) event.getDistances().get(event.getSelectedDistanceId())).getStartDate().get(Calendar.MONTH);
			year = ((Distance) event.getDistances().get(event.getSelectedDistanceId())).getStartDate().get(Calendar.YEAR);
		} else {
			month = event.getStartDate().get(Calendar.MONTH);
			year = event.getStartDate().get(Calendar.YEAR);
		}
	
		// Get references to each view we want to display
		ImageView type = v.findViewById(R.id.event_type_img);
		TextView date = v.findViewById(R.id.event_date);
		TextView name = v.findViewById(R.id.event_name);
		ImageView statusIcon = v.findViewById(R.id.eventrow_statusicon);
		Button status = v.findViewById(R.id.event_listevent_button);

		String dateString ;

		// Same rule as month and year above, so the row date and the month header describe
		// the same date.
		if (event.getSelectedDistanceId() > 0 && event.getDistances().get(event.getSelectedDistanceId()) != null) {
			dateString = TimeUtils.formatDate(((Distance) event.getDistances().get(event.getSelectedDistanceId())).getStartDate(), app);
		} else {
			dateString = TimeUtils.formatDate(event.getStartDate(), app);
		}

		// Always hidden here, which also hides an icon left visible on a recycled row.
		statusIcon.setVisibility(View.GONE);

		// Setting values in views
		//first try a drawable with the image name, then the remote image
		String imageName = event.getImageName();
		// Stays true unless a named drawable or a cached bitmap is found, in which case the
		// per-type icon below is skipped.
		boolean fallbackToLocalImage = true;
		if(imageName!=null){
			// getIdentifier returns 0 when no drawable has that name, which is why only positive
			// ids are used.
			int imageResource = app.getResources().getIdentifier(imageName, "drawable", app.getPackageName());
			if (imageResource > 0) {
				type.setImageDrawable(app.getResources().getDrawable(imageResource));
				fallbackToLocalImage=false;
			}else{

				Bitmap remoteImage = null;
				// The download runs in the background and redraws the rows when it is done. Until
				// then the name is cached without a bitmap, so a second row with the same image
				// name doesn't fetch it again.
				synchronized (imageCache) {
					// getOrDefault gives null both for a name whose download is pending and for an
					// unknown name; containsKey tells them apart. For example, the first row with
					// a given name stores null and starts a task, and a second row with that name
					// finds the key and starts none.
					remoteImage = (Bitmap) imageCache.getOrDefault(imageName, null);
					if (remoteImage == null && !imageCache.containsKey(imageName)) {
						try {
							imageCache.put(imageName, null);
							ImageDownloadTask imageDownloadTask = new ImageDownloadTask(imageName, this);
							imageDownloadTask.execute();
						}catch (Exception e){
							//no image
						}
					}
				}
				// While the download is pending the bitmap is null, so the row shows the per-type
				// icon until the redraw.
				if(remoteImage!=null) {
					type.setImageBitmap(remoteImage);
					fallbackToLocalImage = false;
				}
			}
		}
		//fall back to local images
		if(fallbackToLocalImage) {
			// Bike and AllBike share one icon; any type not listed gets the generic sport icon.
			switch (event.getType()) {
				case Bike: {
					type.setImageDrawable(app.getResources().getDrawable(R.drawable.bikeicon_white));
					break;
				}
				case AllBike: {
					type.setImageDrawable(app.getResources().getDrawable(R.drawable.bikeicon_white));
					break;
				}
				case MTB: {
					type.setImageDrawable(app.getResources().getDrawable(R.drawable.mtbicon));
					break;
				}
				case Tri: {
					type.setImageDrawable(app.getResources().getDrawable(R.drawable.triatlonicon));
					break;
				}
				default: {
					type.setImageDrawable(app.getResources().getDrawable(R.drawable.sporticon));
					break;
				}
			}
		}

		// The subtitle is appended only when it is non-null and non-empty, giving "date -
		// subtitle"; otherwise the date stands alone.
		date.setText((event.getSubtitle() != null && !event.getSubtitle().equals("")) ? ( dateString + " - " + event.getSubtitle() ): dateString);
		
		String eventSummary = EventHelper.buildEventSummary(event, 25).getTitle();
		name.setText(eventSummary);

		// The status is recomputed on every bind and written back into the Event, so the click
		// handlers below compare against the value from this draw.
		event.setStatus(EventHelper.getEventStatus(event));

		// Set status button
		switch (event.getStatus()) {
			case STEventStatus_Today: {
				status.setText(this.activity.getResources().getString(R.string.signup_participate));
				status.setBackgroundColor(app.getResources().getColor(R.color.STGoButtonColor));
				status.setTextColor(app.getResources().getColor(R.color.STGoButtonTextColor));
				break;
			}
			// Events with results, live events and events starting soon all get the same
			// live-status button.
			case STEventStatus_GotResults:
			case STEventStatus_IsLive:
			case STEventStatus_StartingSoon:{
				status.setText(this.activity.getResources().getString(R.string.signup_livestatus));
				status.setBackgroundColor(app.getResources().getColor(R.color.STLiveStatusButtonColor));
				status.setTextColor(app.getResources().getColor(R.color.STLiveStatusButtonTextColor));
				break;
			}
			case STEventStatus_SignupOpen: {
				status.setText(this.activity.getResources().getString(R.string.signup_signup));
				status.setBackgroundColor(app.getResources().getColor(R.color.STSignupButtonColor));
				status.setTextColor(app.getResources().getColor(R.color.STSignupButtonTextColor));
				break;
			}
			case STEventStatus_AwaitingSignupOpening: {
				// The button text also carries the formatted signup start date.
				status.setText(this.activity.getResources().getString(R.string.signup_opening) + " " + TimeUtils.formatDate(event.getSignupStart(), app));
				status.setBackgroundColor(app.getResources().getColor(R.color.STStatusButtonColor));
				status.setTextColor(app.getResources().getColor(R.color.STStatusButtonTextColor));
				break;
			}
			// Any status not matched above is shown as completed.
			default: {
				status.setText(this.activity.getResources().getString(R.string.signup_completed));
				status.setBackgroundColor(app.getResources().getColor(R.color.STStatusCompletedButtonColor));
				status.setTextColor(app.getResources().getColor(R.color.STStatusCompletedButtonTextColor));
				break;
			}
		}
	
		// Results rows open the result URL, and Search and Registration rows open the registration
		// URL. Other tabs get no listener here.
		switch(listType) {
			case Results : {
				v.setClickable(true);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String advertText = getContext().getResources().getString(R.string.streventresultadvert);
						// A missing URL, or one containing the advert string, stores the event as
						// current in the application and opens the in-app web view; any other URL
						// goes to an external ACTION_VIEW intent.
						if (event.getResultUrl() == null || event.getResultUrl().contains(advertText)) {
							app.setCurrentEventValue(event);
							Intent intent = new Intent(activity, st.ixvonia.act.ResultWebViewActivity.class);
							activity.startActivity(intent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getResultUrl()));
							getContext().startActivity(intent);     
						}
					}
				});
				break;
			}
			case Search :
			case Registration : {
				// The two branches differ only in the extras: rows not in the Today status pass
				// webview_type 1 to the web view, and Today rows pass none.
				if (event.getStatus() != EventStatus.STEventStatus_Today) {
					v.setClickable(true);
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String advertText = getContext().getResources().getString(R.string.streventresultadvert);
							if (event.getRegistrationUrl() == null || event.getRegistrationUrl().contains(advertText)) {
								app.setCurrentEventValue(event);
								Intent intent = new Intent(activity, st.ixvonia.act.ResultWebViewActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("webview_type", 1);
								intent.putExtras(bundle);
								activity.startActivity(intent);
							} else {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getRegistrationUrl()));
								getContext().startActivity(intent);     
							}														
						}
					});
				} else {
					v.setClickable(true);
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String advertText = getContext().getResources().getString(R.string.streventresultadvert);
							if (event.getRegistrationUrl() == null || event.getRegistrationUrl().contains(advertText)) {
								app.setCurrentEventValue(event);
								Intent intent = new Intent(activity, st.ixvonia.act.ResultWebViewActivity.class);
								activity.startActivity(intent);
							} else {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getRegistrationUrl()));
								getContext().startActivity(intent);     
							}														
						}
					});
				}
				
				break;
			}
			default:
				break;
		}

		RelativeLayout datetextWrapper = v.findViewById(R.id.eventrow_datetypecount_txt_wrapper);
		TextView monthHeaderText = v.findViewById(R.id.eventrow_datetypecount_txt);
		// The header uses the month and year worked out at the top, so it follows the same
		// distance-or-event date rule as the row date.
		if(event.isMonthHeader()){
			datetextWrapper.setVisibility(View.VISIBLE);
			monthHeaderText.setText(TimeUtils.formatMonthYear(month,year,app));
		}else{
			datetextWrapper.setVisibility(View.GONE);
		}

		// Return the view
		return v;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row is enabled, so each one can be clicked.
		return true;
	}
	
	@Override
    public void notifyDataSetChanged() {
		// refresh the reference to the list held by the application object
		RaceApplication app = (RaceApplication)activity.getApplication();

		// Tabs other than the three listed keep the list they already have.
		switch (listType) {
			case Results:
				events = app.getResultEvents();
				break;
			case Search:
				events = app.getSearchResults();
				break;
			case Registration:
				events = app.getRegistrationEvents();
				break;
			default:
				break;
		}
	    // This runs after the swap, so the redraw reads the new list through getCount and getItem.
	    super.notifyDataSetChanged();
    }

	/**
	 * Static, so it does not capture the adapter implicitly; the adapter it redraws is passed in.
	 * The eventType field holds the image name used as the cache key.
	 */
	private static class ImageDownloadTask extends AsyncTask{
		private String eventType;
		private EventListAdapter adapter;
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the main
		 * thread after the background work ends.
		 */
		public Bitmap result;

		public ImageDownloadTask(String eventType, EventListAdapter adapter){
			this.eventType = eventType;
			this.adapter = adapter;
		}

		@Override
		protected void onPostExecute(Object o) {
			// On failure the placeholder key is removed, so a later bind of that name starts a new
			// download. On success the bitmap replaces the placeholder and the rows are redrawn.
			synchronized (imageCache) {
				if (result == null) {
					imageCache.remove(eventType);
					return;
				}
				imageCache.put(eventType, result);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			try {
				URL imageUrl = new URL("https://www.raceresults.example/images/eventtypes/" + eventType + ".png");
				HttpURLConnection connection = (HttpURLConnection)imageUrl.openConnection();
				connection.setDoInput(true);
				connection.connect();
				// Only an HTTP 200 response is decoded. Any other code, an exception, or data that
				// BitmapFactory cannot decode leaves result null.
				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					result = bitmap;
				}
			}catch(Exception e){
				//no image
			}
			return null;
		}
	}
}
