/*
 * Shows a race web page inside a WebView, surrounded by the shared drawer and bottom-bar
 * navigation. onCreate reads the optional webview_type extra: a value of 1 loads the event page
 * built by UrlHelper.buildEventUrl from the application state, and any other value, or no extra,
 * loads the results page. Back navigation, from the device key or the on-screen back arrow, steps
 * back through the page history before leaving the activity. Tapping the title or the right menu
 * icon opens EventListNewActivity.
 */
package st.ixvonia.act;

import app.race.EventWebViewClient;
import app.race.RaceApplication;
import app.race.UrlHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import navigation.NavigationHelper;

public class ResultWebViewActivity extends Activity {

	WebView webView;
	RaceApplication app;
	Activity activity;
	ProgressDialog progressDialog;
	TextView titleView;
	DrawerLayout drawerLayout;
	ImageView menuButton, backButton;
	LinearLayout bottomBar;
	RelativeLayout leftPanel;
	RelativeLayout rightPanel;
	RelativeLayout centerPanel;


	@Override
	public void onBackPressed() {
		// Stepping back inside the page history first keeps links followed within the page from
		// closing the screen.
		if(webView.canGoBack()) {
			webView.goBack();
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.result_webview);

		activity = ResultWebViewActivity.this;

		app = (RaceApplication)getApplication();
		// Defaults to 0, which picks the results URL.
		int type = 0;
		if( this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("webview_type"))
			type = this.getIntent().getExtras().getInt("webview_type");


		webView = (WebView)this.findViewById(R.id.webView);		
		webView.getSettings().setJavaScriptEnabled(true);

		titleView = (TextView)findViewById(R.id.txtTitle);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		bottomBar = (LinearLayout)findViewById(R.id.bottom_bar);
		leftPanel = (RelativeLayout)findViewById(R.id.list_relative);
		rightPanel = (RelativeLayout)findViewById(R.id.right);
		centerPanel = (RelativeLayout)findViewById(R.id.center_panel);
		menuButton = (ImageView)findViewById(R.id.imgMenu);
		NavigationHelper.setUp(activity, drawerLayout, bottomBar, leftPanel, rightPanel, centerPanel, menuButton);

		// Set before loadUrl so the custom client handles the first load as well as later links.
		EventWebViewClient eventWebViewClient = new EventWebViewClient(progressDialog, app, activity, webView);
		webView.setWebViewClient(eventWebViewClient);        

		Typeface typeFace=Typeface.createFromAsset(this.getAssets(),"fonts/Raiders.ttf");	     
		titleView.setTypeface(typeFace);

		String sUrl;
		if(type == 1) {
			sUrl = UrlHelper.buildEventUrl(app);
		}else {
			sUrl = UrlHelper.buildResultsUrl(app);
		}


		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResultWebViewActivity.this, EventListNewActivity.class);
				startActivity(intent);	
			}
		};
		titleView.setOnClickListener(listener);
		
		ImageView rightMenu = (ImageView)findViewById(R.id.imgRightMenu);
		// The right menu icon may be absent from the layout, so it is wired only when found.
		if(rightMenu != null) {
			rightMenu.setOnClickListener(listener);
		}
		
		webView.loadUrl(sUrl);

		backButton = (ImageView)findViewById(R.id.imgBack);
		backButton.setClickable(true);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so the arrow follows the same history rule as the
				// device back key.
				activity.onBackPressed();
			}
		});
	}
}
