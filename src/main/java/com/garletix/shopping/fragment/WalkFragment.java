/*
 * Shows a single walking route as one list row, reusing the transit page and row layouts. The row
 * shows the route name, distance and time. Tapping it collects the walking route's step
 * instructions and opens MapNavigation with position 0, a `takeway` value of 3, the steps and the
 * route name.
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

import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.garletix.shopping.R;
import com.garletix.shopping.views.MapNavigation;

import java.util.ArrayList;
import java.util.List;

public class WalkFragment extends Fragment {
	Context context;
	String routeName;
	String walkDistance;
	String walkTime;
	WalkingRouteLine walkingRouteLineSelectde;
	// for the system, which recreates a shown fragment with no route; the activity searches again
	public WalkFragment() {
	}
	/**
	 * The constructor's Context is replaced by the activity in onCreateView. A null route line
	 * gives an empty list.
	 */
	public   WalkFragment(String routeName,Context context,String walkDistance,String walkTime,WalkingRouteLine walkingRouteLineSelectde) {
		this.context = context;
		this.routeName = routeName;
		this.walkDistance = walkDistance;
		this.walkTime = walkTime;
		this.walkingRouteLineSelectde = walkingRouteLineSelectde;
	}

	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		  // The activity is used as the Context for inflating both the page and its row.
		  context = getActivity();
		  View view = initView();
		
	        return view;
	    }

	private View initView() {
		   // The transit layout is reused, so the same ListView id serves both walking and transit
		   // results.
		   View view = View.inflate(context, R.layout.fragment_transit, null);
		   ListView listview = (ListView) view.findViewById(R.id.listview); 
		   listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// There is only one walking route, so the clicked position is ignored and the
				// steps always come from `walkingRouteLineSelectde`.
				List<WalkingRouteLine.WalkingStep> allStep = walkingRouteLineSelectde.getAllStep();
				List<String> stepInfoList= new ArrayList<String>();
				for (WalkingRouteLine.WalkingStep walkingStep : allStep) {
					String transitStepStr = walkingStep.getInstructions();
					System.out.println("transitStepStr------"+transitStepStr);
					stepInfoList.add(transitStepStr);
				}
				
			Intent intent = new Intent(context,MapNavigation.class);

			// Position is always 0 here because this page never shows more than one row.
			intent.putExtra("position",0);
			//3代表是走路
			intent.putExtra("takeway",3);
			
			//路线的详细信息
			intent.putStringArrayListExtra("stepInfoList", (ArrayList<String>) stepInfoList);
			intent.putExtra("transitRouteStr", routeName);
			
			startActivity(intent);
			}
		});
		    MyAdapter adapter = new MyAdapter();
		    listview.setAdapter(adapter);
	    return view;
	}
	  public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			// A fragment created with no route shows no rows, so the click handler is never
			// reached and the null route line is never read.
			return walkingRouteLineSelectde == null ? 0 : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView = View.inflate(context,R.layout.item_listview_pathplan, null);
				TextView tv_transit_route = (TextView) convertView.findViewById(R.id.tv_transit_route);
				TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				TextView tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				TextView tv_walk_distance = (TextView) convertView.findViewById(R.id.tv_walk_distance);
				// Compared with the transit row, the walking-distance field is hidden and the
				// bottom text is shown. This is done only when the row is first inflated, because
				// a recycled row keeps these settings.
				TextView tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
				tv_walk_distance.setVisibility(View.GONE);
				tv_bottom.setVisibility(View.VISIBLE);
				vh.tv_transit_route = tv_transit_route;
				vh.tv_time = tv_time;
				vh.tv_distance = tv_distance;
				vh.tv_walk_distance = tv_walk_distance;
				convertView.setTag(vh);
			}else{
				vh =(ViewHolder) convertView.getTag();
			}
			// Every bind sets the same three texts, because the single row always shows the same
			// route.
			convertView.setBackgroundResource(R.drawable.bg_ringwallect_item);
			vh.tv_transit_route.setText(routeName);
			vh.tv_distance.setText(walkDistance);
			vh.tv_time.setText(walkTime);
			
			return convertView;
		}
		class ViewHolder{
			public TextView tv_transit_route;
			public TextView tv_time;
			public TextView tv_distance;
			public TextView tv_walk_distance;
		}
		  
	  }

}
