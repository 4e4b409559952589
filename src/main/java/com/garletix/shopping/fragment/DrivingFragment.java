/*
 * Shows the chosen driving route as a single row with its name, time and distance. Tapping the row
 * opens MapNavigation with the route's step instructions. The route and its texts arrive only
 * through the five-argument constructor. A fragment built with the no-argument constructor has a
 * null route, so its adapter reports no rows and no tap can reach the step loop. The context is
 * replaced by the host activity when the view is created.
 */
package com.garletix.shopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.garletix.shopping.R;
import com.garletix.shopping.views.MapNavigation;

import java.util.ArrayList;
import java.util.List;

public class DrivingFragment extends Fragment {

	ListView listview = null;
	Context context;
	String routeName;
	// 驾车的距离
	String drivingDistance;

	// 驾车花费的时间
	String drivingTime;

	// 当前所选择的驾车路线
	DrivingRouteLine drivingRouteLineSelected;

	// for the system, which recreates a shown fragment with no route; the activity searches again
	public DrivingFragment() {
	}

	public DrivingFragment(String routeName, Context context,
			String drivingDistance, String drivingTime,
			DrivingRouteLine drivingRouteLineSelected) {
		this.context = context;
		this.routeName = routeName;
		this.drivingDistance = drivingDistance;
		this.drivingTime = drivingTime;
		this.drivingRouteLineSelected = drivingRouteLineSelected;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Replaces the constructor's context, so inflation and the Intent use the activity the
		// fragment is attached to.
		context = getActivity();
		View view = initView();
		addListener();
		return view;

	}

	private void addListener() {
	}

	private View initView() {

		View view = View.inflate(context, R.layout.fragment_transit, null);

		ListView listview = (ListView) view.findViewById(R.id.listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<String> stepInfoList = new ArrayList<String>();
				// The route is non-null here, because a row, and therefore a tap, exists only when
				// getCount returns 1.
				List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLineSelected.getAllStep();
				// Collects each step's instruction text in the order getAllStep returns them.
				for (DrivingRouteLine.DrivingStep drivingStep : allStep) {
					String drivingStepStr = drivingStep.getInstructions();
					System.out.println("transitStepStr------" + drivingStepStr);
					stepInfoList.add(drivingStepStr);
				}
				Intent intent = new Intent(context, MapNavigation.class);
				intent.putExtra("position", 0);
				// The cast holds because stepInfoList was created as an ArrayList.
				intent.putStringArrayListExtra("stepInfoList",
						(ArrayList<String>) stepInfoList);

				intent.putExtra("takeway", 2);
				intent.putExtra("transitRouteStr", routeName);
				startActivity(intent);
			}

		});
		MyAdapter adapter = new MyAdapter();
		listview.setAdapter(adapter);

		return view;
	}

	public class MyAdapter extends BaseAdapter {

		/**
		 * There is exactly one row, the selected route; none in a fragment recreated without it.
		 */
		@Override
		public int getCount() {
			return drivingRouteLineSelected == null ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			// There is no per-row data object: the single row reads the fragment's fields
			// directly, so getItem and getItemId return fixed values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_listview_pathplan, null);
				TextView tv_transit_route = (TextView) convertView
						.findViewById(R.id.tv_transit_route);
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tv_distance = (TextView) convertView
						.findViewById(R.id.tv_distance);
				TextView tv_walk_distance = (TextView) convertView
						.findViewById(R.id.tv_walk_distance);
				TextView tv_bottom = (TextView) convertView
						.findViewById(R.id.tv_bottom);
				// The walk-distance line is hidden and the bottom line shown only at inflation.
				// tv_bottom is not kept in the holder, so its visibility is never set again.
				tv_walk_distance.setVisibility(View.GONE);
				tv_bottom.setVisibility(View.VISIBLE);

				vh.tv_transit_route = tv_transit_route;
				vh.tv_time = tv_time;
				vh.tv_distance = tv_distance;
				vh.tv_walk_distance = tv_walk_distance;

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The background and texts are set on every bind, so a recycled row shows the current
			// fields.
			convertView.setBackgroundResource(R.drawable.bg_ringwallect_item);
			vh.tv_transit_route.setText(routeName);
			vh.tv_time.setText(drivingTime);
			vh.tv_distance.setText(drivingDistance);

			return convertView;
		}

		class ViewHolder {
			public TextView tv_transit_route;
			public TextView tv_time;
			public TextView tv_distance;
			public TextView tv_walk_distance;
		}
	}
}
