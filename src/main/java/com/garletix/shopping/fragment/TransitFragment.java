/*
 * Lists public-transit route options as rows, with list position i standing for the same route in
 * every list passed to the constructor. Tapping row i collects the step instructions of
 * `routeLinelist` entry i. It then opens MapNavigation with that index, those instructions and the
 * route's summary text.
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

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.garletix.shopping.R;
import com.garletix.shopping.views.MapNavigation;

import java.util.ArrayList;
import java.util.List;

public class TransitFragment extends Fragment {
	ListView listview;
	Context context;
	List<String> allTransitRoutes;
	List<String> totalDistanceList;
	List<String> walkingDisList;
	List<String> totalTimeList;
	List<TransitRouteLine> routeLinelist;
	// for the system, which recreates a shown fragment with no routes; the activity searches again
	public TransitFragment() {
		// The null lists are never read here, because the empty route list makes getCount return
		// 0.
		this(new ArrayList<String>(), null, null, null, null, null);
	}
	/**
	 * `allTransitRoutes` sets the row count, so the three text lists and `routeLinelist` must each
	 * hold at least that many entries in the same order. The Context passed in is replaced by the
	 * activity in onCreateView.
	 */
	public TransitFragment(List<String> allTransitRoutes,List<String> totalDistanceList,List<String> walkingDisList,List<String> totalTimeList,Context context,List<TransitRouteLine> routeLinelist) {
		this.allTransitRoutes = allTransitRoutes;
		this.totalDistanceList = totalDistanceList;
		this.walkingDisList = walkingDisList;
		this.context = context;
		this.totalTimeList = totalTimeList;
		this.routeLinelist = routeLinelist;
	}

	  @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		  // The activity is used as the Context for inflating both the page and its rows.
		  context = getActivity();
		  View view = initView();
		
	        return view;
	    }

	private View initView() {
		   View view = View.inflate(context, R.layout.fragment_transit, null);
		   ListView listview = (ListView) view.findViewById(R.id.listview);
		   
		   listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获取到item里面的数据
				List<TransitRouteLine.TransitStep> allStep = routeLinelist.get(position).getAllStep();
				// Each step's instruction text becomes one entry of the list sent to
				// MapNavigation, in the route's step order.
				List<String> stepInfoList= new ArrayList<String>();
				for (TransitRouteLine.TransitStep transitStep : allStep) {
					
					String transitStepStr = transitStep.getInstructions();
					System.out.println("transitStepStr------"+transitStepStr);
					stepInfoList.add(transitStepStr);
				}
			Intent intent = new Intent(context,MapNavigation.class);
			
			//公交路线下标
			intent.putExtra("position",position);
			//路线的详细信息
			intent.putStringArrayListExtra("stepInfoList", (ArrayList<String>) stepInfoList);
			
			// The summary text comes from the same index as the row label, so MapNavigation gets
			// the label that was tapped.
			String transitRouteStr = allTransitRoutes.get(position);
			intent.putExtra("transitRouteStr", transitRouteStr);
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
			// The number of rows equals the number of transit routes.
			return allTransitRoutes.size();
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
			// Rows are recycled: a new row inflates the layout and caches its four TextViews in a
			// ViewHolder tag, and a reused row reads them back.
			if(convertView==null){
				vh=new ViewHolder();
				convertView = View.inflate(context,R.layout.item_listview_pathplan, null);
				TextView tv_transit_route = (TextView) convertView.findViewById(R.id.tv_transit_route);
				TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				TextView tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
				TextView tv_walk_distance = (TextView) convertView.findViewById(R.id.tv_walk_distance);
				vh.tv_transit_route = tv_transit_route;
				vh.tv_time = tv_time;
				vh.tv_distance = tv_distance;
				vh.tv_walk_distance = tv_walk_distance;
				convertView.setTag(vh);
			}else{
				vh =(ViewHolder) convertView.getTag();
			}
			// Fills all four fields for every row, so a recycled row never keeps text from an
			// earlier position.
			vh.tv_transit_route.setText(allTransitRoutes.get(position));
			vh.tv_time.setText(totalTimeList.get(position));
			vh.tv_distance.setText(totalDistanceList.get(position));
			vh.tv_walk_distance.setText(walkingDisList.get(position));
			convertView.setBackgroundResource(R.drawable.bg_ringwallect_item);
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
