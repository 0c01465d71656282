package com.pelmetra.app;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.app.ui.HomeActivity;

import org.junit.Test;

/**
 * The README's start command: the shop server stand-in, then the launcher's home page under
 * Robolectric, printed once it has loaded. Not one of the tests (its name does not end in Test).
 */
public class Start extends ShopTestBase {

	@Test
	public void start() {
		HomeActivity home = launch(HomeActivity.class, null);
		GridView grid = home.findViewById(R.id.item_gridview);
		waitFor(() -> grid.getAdapter() != null);
		LinearLayout dots = home.findViewById(R.id.home_scrollAds_iconlayout);
		System.out.println("Home page: " + dots.getChildCount() + " carousel pages");
		System.out.println("Recommended:");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			System.out.println("  " + ((TextView) item.findViewById(R.id.grid_reco_tvprdName)).getText()
					+ "  " + ((TextView) item.findViewById(R.id.grid_reco_tvprdUnitPrice)).getText());
		}
	}
}
