package app.events.ui;

import app.model.Distance;

import app.model.Event;

import app.types.EventTab;

import app.race.TimeUtils;

import app.athlete.LoadEventsTask;

import app.athlete.OnDoneListener;

import app.athlete.SearchEventsTask;

import app.athlete.SearchListener;

import app.events.adapter.EventListAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.costum.android.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.Calendar;

import st.ixvonia.act.R;
import st.ixvonia.act.IxvoniaApplication;

/**
 * Fragment that displays a list of tracked, registered or results events.  
 * Hosting activity must implement the {@link OnFragmentInteractionListener}
 * interface and the {@link #newInstance} static builder function
 * on this class must be called to correctly instantiate this fragment.
 * @see OnFragmentInteractionListener
 */
public class EventListFragment extends Fragment implements OnDoneListener, SearchListener {
	LoadMoreListView eventList;
	EventListAdapter adapter;

	TextView dateText;

	EventTab listType;

	EventListFragment self;

	IxvoniaApplication app;

	private OnFragmentInteractionListener listener;


	/**
	 * Shows the month header for the given event, using the same distance-or-date rule as the
	 * adapter rows. A null event hides the header.
	 */
	private void updateDateText (Event event) {
		if (event != null) {
			dateText.setVisibility(View.VISIBLE);
			int month = 0;
			int year = 0;
			if (event.getSelectedDistanceId() > 0 && event.getDistances().get(event.getSelectedDistanceId()) != null) {
				month = ((Distance) event.getDistances().get(event.getSelectedDistanceId())).getStartDate().get(Calendar.MONTH);
				year = ((Distance) event.getDistances().get(event.getSelectedDistanceId())).getStartDate().get(Calendar.YEAR);
			} else {
				month = event.getStartDate().get(Calendar.MONTH);
				year = event.getStartDate().get(Calendar.YEAR);
			}
			// Text is set only when it differs, so scroll callbacks don't rewrite an unchanged
			// header.
			if (!dateText.getText().equals(TimeUtils.formatMonthYear(month, year, app))) {
				dateText.setText(TimeUtils.formatMonthYear(month, year, app));
			}
		} else {
			dateText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume () {
		super.onResume();
		// Refreshes the header for the row currently at the top when the fragment returns.
		Event event = (Event)eventList.getItemAtPosition(eventList.getFirstVisiblePosition());
		updateDateText(event);
	}
	
	@Override
	public void onDone (boolean result) {
		// The adapter re-reads the application's list for this tab, which the finished task may
		// have filled.
		adapter.notifyDataSetChanged(); 
		eventList.onLoadMoreComplete();
	}

	@Override
	public void onSearchDone (Boolean result) {
		adapter.notifyDataSetChanged();
		eventList.onLoadMoreComplete();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that doesn't implement the interface fails at attach time, with a message
			// naming the required interface.
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() 
					+ " must implement st.ixvonia.act.utils.OnFragmentInteractionListener");
		}
	}

	/**
	 * Create a new EventListFragment instance. Need to be used when attaching 
	 * the fragment to enforce building the listType
	 * which is necessary for the correct list display
	 * @param	listType	the type of list to display. {@link EventTab}
	 * @return				the new fragment instance
	 * @see EventTab
	 */
	public static Fragment newInstance(EventTab listType) {
		Fragment fragment = new EventListFragment();

		Bundle arguments = new Bundle();
		arguments.putSerializable("listType", listType);
		fragment.setArguments(arguments);
		
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
        // Kept so the anonymous listeners can hand the fragment itself to the tasks as their
        // callback.
        self = this;
		View view = inflater.inflate(R.layout.eventlist_layout, container, false);
		
		// Requires the arguments set by newInstance. A fragment created any other way has no
		// arguments bundle here.
		listType = (EventTab) getArguments().getSerializable("listType");
		
		app = (IxvoniaApplication) getActivity().getApplication();
		
		eventList = (LoadMoreListView) view.findViewById(R.id.event_list);
		dateText = (TextView) view.findViewById(R.id.eventrow_datetypecount_txt);

		eventList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view,
								 int first_visible_item,
								 int visible_items_count,
								 int total_items_count) {

				Event event = (Event)eventList.getItemAtPosition(first_visible_item);
				updateDateText(event);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollstate) {
				// ignore 
			}
		});
		
		eventList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
                // The default case is written first but still matches only tabs other than Search
                // and Registration. Results loads result events.
                switch (listType) {
                    default:
                    {
                        // Pages hold 30 events. A multiple of 30 means the last page was full, so
                        // page size/30 + 1 is requested: 60 events request page 3, and 0 events
                        // request page 1. Any other size means the last page came back short.
                        if (app.getResultEvents().size() % 30 == 0) {
                            // Load more - only if we have a multiple of 30 events
                            int pageNo = app.getResultEvents().size() / 30 + 1;
                            LoadEventsTask eventTask = new LoadEventsTask(self, app);
                            eventTask.execute(pageNo, 2);
                        } else eventList.onLoadMoreComplete();
                        break;
                    }
                    case Search:
                    {
                        if (app.getSearchResults().size() % 30 == 0) {
                            // Load more - only if we have a multiple of 30 events
                            int pageNo = app.getSearchResults().size() / 30 + 1;
                            SearchEventsTask eventTask = new SearchEventsTask(((IxvoniaApplication) getActivity().getApplication()), self);
                            eventTask.execute(pageNo);
                        } else eventList.onLoadMoreComplete();
                        break;
                    }
                    case Registration:
                    {
                        if (app.getRegistrationEvents().size() % 30 == 0) {
                            // Load more - only if we have a multiple of 30 events
                            int pageNo = app.getRegistrationEvents().size() / 30 + 1;
                            LoadEventsTask eventTask = new LoadEventsTask(self, app);
                            eventTask.execute(pageNo, 1);
                        } else eventList.onLoadMoreComplete();
                        break;
                    }
                }
			}
		});
		
		ArrayList events;
		// The list per tab must match the one EventListAdapter.notifyDataSetChanged re-reads, or
		// the adapter would switch lists after the first load.
		switch (listType) {
			case Results:
				events = ((IxvoniaApplication) getActivity().getApplication()).getResultEvents();
				break;
			case Search:
				events = ((IxvoniaApplication) getActivity().getApplication()).getSearchResults();
				break;
			case Registration:
				events = ((IxvoniaApplication) getActivity().getApplication()).getRegistrationEvents();
				break;
			default:
				events = ((IxvoniaApplication) getActivity().getApplication()).getResultEvents();
				break;
		}

		adapter = new EventListAdapter(getActivity(), events, getActivity(), listType);
		eventList.setAdapter(adapter);
		
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		listener = null;
	}

	/**
	 * Must be implemented by activities that contain this fragment.
	 */
	public interface OnFragmentInteractionListener {
	}
	
}
