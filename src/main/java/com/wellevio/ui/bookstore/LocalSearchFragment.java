package com.wellevio.ui.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbelix.reader.R;

/**
 * Local search in the blog page: opening it goes to the search page (LocalSearchActivity); back again, a tap on
 * the search box goes there again.
 */
public class LocalSearchFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			openSearch();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.boyi_search, container, false);
		view.findViewById(R.id.store_search_view).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openSearch();
			}
		});
		return view;
	}

	private void openSearch() {
		startActivity(new Intent(getActivity(), LocalSearchActivity.class));
	}
}
