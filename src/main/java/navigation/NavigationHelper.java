package navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import st.ixvonia.act.EventListNewActivity;

/**
 * The drawer shared by the web pages: the menu button opens and closes the left panel, and the
 * left panel leads to the event list.
 */
public abstract class NavigationHelper {

	public static void setUp(final Activity activity, final DrawerLayout drawerLayout, LinearLayout bottomBar,
			final RelativeLayout leftPanel, RelativeLayout rightPanel, RelativeLayout centerPanel, ImageView menuButton) {
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(leftPanel)) {
					drawerLayout.closeDrawer(leftPanel);
				} else {
					drawerLayout.openDrawer(leftPanel);
				}
			}
		});
		leftPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(leftPanel);
				activity.startActivity(new Intent(activity, EventListNewActivity.class));
			}
		});
	}
}
