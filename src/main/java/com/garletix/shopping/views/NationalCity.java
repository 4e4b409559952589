/*
 * Shows a list of cities grouped by initial letter, and records the tapped city before closing.
 * onCreate runs four steps in a fixed order. setData allocates the per-letter lists, setData1
 * fills them, setData2 totals their sizes, and setData3 joins them in A-to-Z order into the flat
 * list, noting where each letter's block ends. Myadapter uses those end positions to decide which
 * rows show a letter header. Both row display and the tap handler cut each entry at its first
 * opening parenthesis. The tap then stores the name in ShoppingApplication.city_loaction and
 * finishes the activity.
 */
package com.garletix.shopping.views;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garletix.shopping.R;
import com.garletix.shopping.ShoppingApplication;

import java.util.ArrayList;
import java.util.List;

/**
 *  全国城市页面
 */
public class NationalCity extends BaseActivity {

	private ListView lv;
	/**
	 * Flat, ordered copy of every letter's entries; a row position in the ListView is an index
	 * into this list, for both display and taps.
	 */
	private List<String> list;
	/**
	 * Written in setData3 as list.size() right after a letter's entries are appended, so the value
	 * is the position of the next letter's first row. For example, A holds 4 entries, so endOfA is
	 * 4. A letter with no entries never enters its loop body, so its field keeps the int default
	 * 0.
	 */
	int endOfA;
	int endOfB;
	int endOfC;
	int endOfD;
	int endOfE;
	int endOfF;
	int endOfG;
	int endOfH;
	int endOfI;
	int endOfJ;
	int endOfK;
	int endOfL;
	int endOfM;
	int endOfN;
	int endOfO;
	int endOfP;
	int endOfQ;
	int endOfR;
	int endOfS;
	int endOfT;
	int endOfU;
	int endOfV;
	int endOfW;
	int endOfX;
	int endOfY;
	int endOfZ;
	/**
	 * Total number of entries across all 26 letter lists, computed by setData2.
	 */
	private int num;
	/**
	 * Per-letter buckets. setData allocates them and setData1 fills them; setData3 reads them to
	 * build list.
	 */
	private List<String> cityListA;
	private List<String> cityListB;
	private List<String> cityListC;
	private List<String> cityListD;
	private List<String> cityListE;
	private List<String> cityListF;
	private List<String> cityListG;
	private List<String> cityListH;
	private List<String> cityListI;
	private List<String> cityListJ;
	private List<String> cityListK;
	private List<String> cityListL;
	private List<String> cityListM;
	private List<String> cityListN;
	private List<String> cityListO;
	private List<String> cityListP;
	private List<String> cityListQ;
	private List<String> cityListR;
	private List<String> cityListS;
	private List<String> cityListT;
	private List<String> cityListU;
	private List<String> cityListV;
	private List<String> cityListW;
	private List<String> cityListX;
	private List<String> cityListY;
	private List<String> cityListZ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nationalcity);
		lv = (ListView) findViewById(R.id.lv);
		list = new ArrayList<String>();
		// Order matters here. setData must run before setData1, or the add calls hit null lists,
		// and setData3 must come after setData1 so the buckets already hold their entries.
		setData();
		setData1();
		setData2();
		setData3();
		Log.d("data", list.size()+"a");
		// The adapter is attached only after list is complete, because getCount and getView read
		// list directly and the endOf fields must already be set.
		lv.setAdapter(new Myadapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cuts off the bracketed part at the first full-width "（", falling back to an
				// ASCII "(". For example, "安阳 （河南）" gives "安阳 ". An entry with neither, such as "
				// 重庆", is only trimmed and is logged as it stands.
				String str = list.get(position).trim();
			    int index = str.indexOf("（");
			    if (index != -1) {
			     str = str.substring(0, index);
			    }else if (index == -1) {
			    	 int indexx= str.indexOf("(");
			    	 if (indexx != -1) {
						str = str.substring(0, indexx);
					}else {
						Log.i("data", "比较特殊"+str);
					}
				}
			    // The final trim drops the space left before the bracket, so "安阳 （河南）" is stored
			    // as "安阳". finish then closes this screen right after the value is written.
			    ShoppingApplication.city_loaction = str.trim();
				finish();
			}
		});
	}

	/**
	 * Appends the letter buckets to list in alphabetical order, which fixes every row's position.
	 * Each endOf field is updated inside its loop, so it ends up equal to the running size after
	 * that letter. With A at 4 entries, B at 20 and C at 14, endOfA is 4, endOfB is 24 and endOfC
	 * is 38.
	 */
	private void setData3() {
		for (int i = 0; i < cityListA.size(); i++) {
			String str = cityListA.get(i);
			list.add(str);
			endOfA = list.size();
		}
		for (int i = 0; i < cityListB.size(); i++) {
			String str = cityListB.get(i);
			list.add(str);
			 endOfB = list.size();
		}
		for (int i = 0; i < cityListC.size(); i++) {
			String str = cityListC.get(i);
			list.add(str);
			endOfC = list.size();
		}
		for (int i = 0; i < cityListD.size(); i++) {
			String str = cityListD.get(i);
			list.add(str);
			endOfD = list.size();
		}
		for (int i = 0; i < cityListE.size(); i++) {
			String str = cityListE.get(i);
			list.add(str);
			endOfE = list.size();
		}
		for (int i = 0; i < cityListF.size(); i++) {
			String str = cityListF.get(i);
			list.add(str);
			endOfF = list.size();
		}
		for (int i = 0; i < cityListG.size(); i++) {
			String str = cityListG.get(i);
			list.add(str);
			endOfG = list.size();
		}
		for (int i = 0; i < cityListH.size(); i++) {
			String str = cityListH.get(i);
			list.add(str);
			endOfH =  list.size();
		}
		for (int i = 0; i < cityListI.size(); i++) {
			String str = cityListI.get(i);
			list.add(str);
			i = list.size();
		}
		for (int i = 0; i < cityListJ.size(); i++) {
			String str = cityListJ.get(i);
			list.add(str);
			endOfJ = list.size();
		}
		for (int i = 0; i < cityListK.size(); i++) {
			String str = cityListK.get(i);
			list.add(str);
			endOfK = list.size();
		}
		for (int i = 0; i < cityListL.size(); i++) {
			String str = cityListL.get(i);
			list.add(str);
			endOfL = list.size();
		}
		for (int i = 0; i < cityListM.size(); i++) {
			String str = cityListM.get(i);
			list.add(str);
			endOfM = list.size();
		}
		for (int i = 0; i < cityListN.size(); i++) {
			String str = cityListN.get(i);
			list.add(str);
			endOfN = list.size();
		}
		for (int i = 0; i < cityListO.size(); i++) {
			String str = cityListO.get(i);
			list.add(str);
			endOfO = list.size();
		}
		for (int i = 0; i < cityListP.size(); i++) {
			String str = cityListP.get(i);
			list.add(str);
			endOfP = list.size();
		}
		for (int i = 0; i < cityListQ.size(); i++) {
			String str = cityListQ.get(i);
			list.add(str);
			endOfQ = list.size();
		}
		for (int i = 0; i < cityListR.size(); i++) {
			String str = cityListR.get(i);
			list.add(str);
			endOfR = list.size();
		}
		for (int i = 0; i < cityListS.size(); i++) {
			String str = cityListS.get(i);
			list.add(str);
			endOfS = list.size();
		}
		for (int i = 0; i < cityListT.size(); i++) {
			String str = cityListT.get(i);
			list.add(str);
			endOfT = list.size();
		}
		for (int i = 0; i < cityListU.size(); i++) {
			String str = cityListZ.get(i);
			list.add(str);
			endOfU = list.size();
		}
		for (int i = 0; i < cityListV.size(); i++) {
			String str = cityListV.get(i);
			list.add(str);
			endOfV = list.size();
		}
		for (int i = 0; i < cityListW.size(); i++) {
			String str = cityListW.get(i);
			list.add(str);
			endOfW = list.size();
		}
		for (int i = 0; i < cityListX.size(); i++) {
			String str = cityListX.get(i);
			list.add(str);
			endOfX = list.size();
		}
		for (int i = 0; i < cityListY.size(); i++) {
			String str = cityListY.get(i);
			list.add(str);
			endOfY = list.size();
		}
		for (int i = 0; i < cityListZ.size(); i++) {
			String str = cityListZ.get(i);
			list.add(str);
			endOfZ = list.size();
		}
	}

	/**
	 * Adds the sizes of all 26 buckets into num. It runs after setData1, so the total covers the
	 * filled lists.
	 */
	private void setData2() {
		num = (cityListA.size()+
				cityListB.size()+
				cityListC.size()+
				cityListD.size()+
				cityListE.size()+
				cityListF.size()+
				cityListG.size()+
				cityListH.size()+
				cityListI.size()+
				cityListJ.size()+
				cityListK.size()+
				cityListL.size()+
				cityListM.size()+
				cityListN.size()+
				cityListO.size()+
				cityListP.size()+
				cityListQ.size()+
				cityListR.size()+
				cityListS.size()+
				cityListT.size()+
				cityListU.size()+
				cityListV.size()+
				cityListW.size()+
				cityListX.size()+
				cityListY.size()+
				cityListZ.size()
				);
	}

	/**
	 * Fills the letter buckets with display strings, usually a city name followed by a bracketed
	 * region. The strings mix full-width and ASCII brackets and carry stray spaces, which the
	 * display and tap code handle by cutting at the first opening bracket and trimming. Duplicate
	 * strings are not removed, so each add becomes its own row. Buckets I, O, U and V receive
	 * nothing here and stay empty.
	 */
	private void setData1() {
		
		cityListA.add("鞍山（辽宁）");
		cityListA.add("安阳 （河南）");
		cityListA.add("安顺（贵州）");
		cityListA.add("安庆（安徽）");
		
		cityListB.add("蚌埠（安徽）");
		cityListB.add(" 包头（内蒙古 ） ");
		cityListB.add(" 保定（河北） ");
		cityListB.add(" 宝鸡（陕西）");
		cityListB.add(" 白银（甘肃）");
		cityListB.add("白云鄂博(内蒙古)   ");
		cityListB.add("  巴彦淖尔（内蒙古）  ");
		cityListB.add(" 北戴河（河北） ");
		cityListB.add(" 博鳌（海南）  ");
		cityListB.add(" 承德（河北） ");
		cityListB.add(" 本溪（辽宁） ");
		cityListB.add(" 阜新（辽宁）  ");
		cityListB.add(" 白山（吉林）  ");
		cityListB.add(" 白城（吉林）  ");
		cityListB.add(" 亳州（安徽） ");
		cityListB.add(" 滨州（山东）");
		cityListB.add(" 北海（广西）  ");
		cityListB.add(" 百色（广西）");
		cityListB.add(" 巴中（四川）");
		cityListB.add("  宝山（云南）  ");
		
		// This entry has no bracket at all, so it passes through the stripping code unchanged
		// apart from trimming.
		cityListC.add("  重庆");
		cityListC.add(" 成都（四川）");
		cityListC.add(" 长沙（湖南）");
		cityListC.add("  长春（吉林）");
		cityListC.add("  承德（河北）");
		cityListC.add(" 常州（江苏） ）");
		cityListC.add(" 池州（安徽）");
		cityListC.add("  赤峰（内蒙古）");
		cityListC.add(" 滁州（安徽）");
		cityListC.add("  巢湖（安徽）");
		cityListC.add("  常德（湖南）");
		cityListC.add(" 郴州（湖南）");
		cityListC.add("  潮州 （广东）");
		cityListC.add("  崇左（广西）");
		
		cityListD.add("  德阳（四川）");
		cityListD.add("大连（辽宁）");
		cityListD.add("大庆(黑龙江)");
		cityListD.add("大同 （山西）");
		cityListD.add("丹东（辽宁）");
		cityListD.add("大冶（湖 北））");
		cityListD.add("东营（山东）");
		cityListD.add("登封（山东）");
		cityListD.add("大理（云南）");
		cityListD.add("德州（山东）");
		cityListD.add("东莞（广东）");
		cityListD.add("达州（四川）");
		cityListD.add("定西（甘肃）");
		cityListD.add("大石桥（辽宁）");
		
		cityListE.add("  鄂尔多斯（内蒙古）  ");
		cityListE.add("鄂州（湖北）");
		
		cityListF.add("佛山（广东）  ");
		cityListF.add("福州 （福建）");
		cityListF.add(" 防城港（广西）");
		cityListF.add("福州 （福建）");
		cityListF.add("抚州（江西）");
		cityListF.add("阜阳（安徽）");
		
		cityListG.add("广州 （广东） ");
		cityListG.add(" 桂林（广西）");
		cityListG.add(" 赣州（江西）");
		cityListG.add("  贵港（广西）");
		cityListG.add("     广安（四川）");
		cityListG.add("   杭州（浙江）");
		cityListG.add(" 固原（宁夏）");
		cityListG.add(" 哈尔滨 (黑龙江)");
		
		cityListH.add("呼和浩特（内蒙古） ");
		cityListH.add("合肥（安徽）");
		cityListH.add(" 邯郸 （河北）");
		cityListH.add("湖州（浙江）");
		cityListH.add("  海口（海南）  ");
		cityListH.add("黄石（湖北）  ");
		cityListH.add("衡阳（湖南）");
		cityListH.add("黄山(安徽)");
		cityListH.add(" 黄冈（湖北）");
		cityListH.add("汉中（陕西）                  ");
		cityListH.add("   菏泽（山东） ");
		cityListH.add("衡水（河北）");
		cityListH.add("呼伦贝尔（内蒙古）");
		cityListH.add("葫芦岛（辽宁）");
		cityListH.add("淮南（安徽）");
		cityListH.add("淮北（安徽）");
		cityListH.add("  鹤壁（河南）");
		cityListH.add("淮安（江苏）");
		cityListH.add("怀化（湖南）");
		cityListH.add(" 惠州（广东） ");
		cityListH.add("河源（广东）");
		cityListH.add("  贺州（广西）");
		cityListH.add(" 河池（广西） ");
		cityListH.add("鹤岗(黑龙江)");
		cityListH.add("黑河(黑龙江)");
		cityListH.add("哈尔滨(黑龙江)");
		
		cityListJ.add("济南（山东）");
		cityListJ.add("吉林（吉林）");
		cityListJ.add("  九江（江西）");
		cityListJ.add("景德镇（江西）");
		cityListJ.add("揭阳（广东）");
		cityListJ.add(" 金昌（甘肃）");
		cityListJ.add("吉安（江西）");
		cityListJ.add("锦州（辽宁） ");
		cityListJ.add("鸡西(黑龙江)");
		cityListJ.add("佳木斯(黑龙江) ");
		cityListJ.add("金华（浙江）");
		cityListJ.add("济宁（山东）");
		cityListJ.add("焦作（河南）");
		cityListJ.add("荆州（湖北）");
		cityListJ.add("娄底（湖南）");
		cityListJ.add("江门（广东）");
		cityListJ.add("  酒泉（甘肃）");
		cityListJ.add("嘉峪关（甘肃）");
		
		cityListK.add("昆明（云南）      ");
		cityListK.add("开封 （河南）");
		cityListK.add("克拉玛依 （新疆）");
		cityListK.add("嘉兴（浙江）");
		
		cityListL.add("柳州（广西） ");
		cityListL.add("兰州（甘肃）");
		cityListL.add("拉萨（西藏）");
		cityListL.add(" 洛阳（河南）");
		cityListL.add("来宾（广西） ");
		cityListL.add("丽江（云南）");
		cityListL.add("乐山 （四川）");
		cityListL.add("临沧（云南  ）");
		cityListL.add("陇南（甘肃） ");
		cityListL.add("连云港（江苏）");
		cityListL.add("廊坊（河北）");
		cityListL.add("辽阳（辽宁）");
		cityListL.add("辽源（吉林）");
		cityListL.add("泸州（四川） ");
		cityListL.add("漯河（河南）");
		
		cityListM.add("眉山（四川）");
		cityListM.add("绵阳（四川）");
		cityListM.add("牡丹江(黑龙江) ");
		cityListM.add("丽水（浙江）");
		cityListM.add("马鞍山（安徽） ");
		cityListM.add(" 六安（安徽）");
		cityListM.add("龙岩（福建）");
		cityListM.add("莱芜（山东）");
		cityListM.add("临沂（山东）  ");
		cityListM.add(" 聊城（山东）");
		cityListM.add("茂名（广东）");
		cityListM.add("梅州（广东）");
		
		cityListN.add("南京（江苏））");
		cityListN.add("宁波 （浙江）");
		cityListN.add("南通（江苏） ");
		cityListN.add("南昌 （江西）");
		cityListN.add("南平（福建）");
		cityListN.add("南阳（河南）");
		cityListN.add("龙岩（福建） ");
		cityListN.add("宁德（福建）");
		cityListN.add("南宁（广西）");
		cityListN.add("内江（四川）  ");
		cityListN.add("南充（四川） ");
		
		cityListP.add("莆田（福建）");
		cityListP.add("萍乡（江西）");
		cityListP.add("盘锦（辽宁） ");
		cityListP.add("平顶山（河南）                 ");
		cityListP.add("平遥（山西） ");
		cityListP.add("平凉（甘肃）");
		cityListP.add("濮阳（河南）");
		cityListP.add("许昌（河南） ");
		cityListP.add("普洱（云南） ");
		
		cityListQ.add("庆阳（甘肃） ");
		cityListQ.add("齐齐哈尔(黑龙江) ");
		cityListQ.add("青岛（山东） ");
		cityListQ.add("泉州（福建）");
		cityListQ.add("秦皇岛（河北）");
		cityListQ.add("曲阜（山东）");
		cityListQ.add("七台河(黑龙江)");
		cityListQ.add("秦州（江苏）");
		cityListQ.add("衢州（浙江）");
		cityListQ.add("曲靖（云南）");
		
		cityListR.add("钦州（广西）");
		cityListR.add("日照（山东）");
		cityListR.add("清远（广东）  ");
		
		cityListS.add("绥化(黑龙江)");
		cityListS.add("上海（沪）");
		cityListS.add("深圳 （广东）");
		// An entry with only a trailing space and no bracket; trimming alone reduces it to the
		// bare name.
		cityListS.add("天津 ");
		cityListS.add("苏州（江苏）");
		cityListS.add("沈阳（辽宁）");
		cityListS.add("石家庄(河北) ");
		cityListS.add("汕头 （广东）");
		cityListS.add(" 三亚 （海南）    ");
		cityListS.add(" 绍兴（浙江）   ");
		cityListS.add("十堰（湖北）");
		cityListS.add("上饶 （江西）");
		cityListS.add("四平（吉林）");
		cityListS.add("松原（吉林）");
		cityListS.add("来宾（广西）");
		cityListS.add("宿迁（江苏） ");
		cityListS.add(" 宿州（安徽） ");
		cityListS.add("三明（福建）");
		cityListS.add(" 三门峡（河南）");
		cityListS.add("商丘（河南）");
		cityListS.add("随州（湖北）");
		cityListS.add("邵阳（湖南） ");
		cityListS.add("韶关（广东）");
		cityListS.add("汕尾（广东）");
		cityListS.add("遂宁（四川）");
		cityListS.add(" 石嘴山（甘肃）");
		
		cityListT.add("天津 ");
		cityListT.add("唐山（河北）");
		cityListT.add("太原（山西）");
		cityListT.add("泰安（山东）");
		cityListT.add("泰州（江苏）");
		cityListT.add(" 天水（甘肃） ");
		cityListT.add("铁岭（辽宁） ");
		cityListT.add(" 通辽（内蒙古）");
		cityListT.add("通化（吉林） ");
		cityListT.add("台州（浙江）  ");
		cityListT.add("铜陵（安徽）  ");
		
		cityListW.add("吴忠（甘肃） ");
		cityListW.add("武夷山（福建）");
		cityListW.add("武汉   （湖北 ）");
		cityListW.add("无锡（江苏）");
		cityListW.add("乌鲁木齐（新疆）");
		cityListW.add(" 潍坊（山东） ");
		cityListW.add("芜湖（安徽）   ");
		cityListW.add("渭南（陕西） ");
		cityListW.add("乌海（内蒙古）  ");
		cityListW.add("乌兰察布（内蒙古）");
		cityListW.add("温州（浙江）");
		cityListW.add("威海（山东） ");
		cityListW.add("梧州（广西）");
		cityListW.add("武威（甘肃）");
		
		cityListX.add(" 襄樊（湖北）");
		cityListX.add("西安（陕西）");
		cityListX.add(" 厦门（福建）  ");
		cityListX.add("西宁（青海）");
		cityListX.add("咸宁（湖北）");
		cityListX.add(" 湘潭（湖南） ");
		cityListX.add("忻州（山西）");
		cityListX.add(" 徐州 （江苏）");
		cityListX.add("信阳 （河南）");
		cityListX.add("咸阳（陕西）");
		cityListX.add("邢台（河北） ");
		cityListX.add(" 宣城（安徽）");
		cityListX.add(" 新余（江西）");
		cityListX.add("新乡（河南）");
		cityListX.add("孝感（湖北）");
		
		cityListY.add("玉溪（云南） ");
		cityListY.add("烟台 （山东）");
		cityListY.add("银川 （宁夏）");
		cityListY.add("扬州（江苏）");
		cityListY.add(" 宜昌 （湖北）");
		cityListY.add("岳阳（湖南）");
		cityListY.add(" 延安 (陕西）");
		cityListY.add("  营口（辽宁） ");
		cityListY.add(" 延吉（吉林）");
		cityListY.add("伊春(黑龙江)  ");
		cityListY.add("盐城（江苏）");
		cityListY.add(" 鹰潭（江西）");
		cityListY.add("宜春（江西）");
		cityListY.add("益阳（湖南）");
		cityListY.add("永州（湖南）");
		cityListY.add(" 阳江（广东）");
		cityListY.add(" 云浮（广东）");
		cityListY.add("玉林（广西）");
		cityListY.add("宜宾（四川）  ");
		cityListY.add("雅安（四川）");
		
		cityListZ.add("郑州 （河南）  ");
		cityListZ.add(" 珠海（广东）");
		cityListZ.add("漳州（福建）");
		cityListZ.add("株洲（湖南 ）");
		cityListZ.add(" 肇庆（广东）");
		cityListZ.add("自贡（四川）");
		cityListZ.add("舟山（浙江） ");
		cityListZ.add("张家界（湖南）");
		cityListZ.add("遵义（贵州）");
		cityListZ.add("湛江（广东）");
		cityListZ.add("张家口（河北）");
		cityListZ.add("张家界（湖南）  ");
		cityListZ.add("朝阳（辽宁）  ");
		cityListZ.add("镇江（江苏）");
		cityListZ.add("淄博（山东）");
		cityListZ.add("枣庄（山东）");
		cityListZ.add("中山（广东）");
		cityListZ.add("资阳（四川）");
		cityListZ.add("周口（河南）");
		cityListZ.add("驻马店（河南）");
		cityListZ.add("昭通（云南） ");
		cityListZ.add("张掖（甘肃）");
		// This entry has an opening bracket but no closing one. The cut only looks for the opening
		// bracket, so it still yields the name.
		cityListZ.add("中卫（甘肃");
	}

	/**
	 * Creates an empty ArrayList for every letter. It must run first, since setData1 and setData2
	 * call methods on these fields.
	 */
	private void setData() {
		 cityListA = new ArrayList<String>();
		 cityListB = new ArrayList<String>();
		 cityListC = new ArrayList<String>();
		 cityListD = new ArrayList<String>();
		 cityListE = new ArrayList<String>();
		 cityListF = new ArrayList<String>();
		 cityListG = new ArrayList<String>();
		 cityListH = new ArrayList<String>();
		 cityListI = new ArrayList<String>();
		 cityListJ = new ArrayList<String>();
		 cityListK = new ArrayList<String>();
		 cityListL = new ArrayList<String>();
		 cityListM = new ArrayList<String>();
		 cityListN = new ArrayList<String>();
		 cityListO = new ArrayList<String>();
		 cityListP = new ArrayList<String>();
		 cityListQ = new ArrayList<String>();
		 cityListR = new ArrayList<String>();
		 cityListS = new ArrayList<String>();
		 cityListT = new ArrayList<String>();
		 cityListU = new ArrayList<String>();
		 cityListV = new ArrayList<String>();
		 cityListW = new ArrayList<String>();
		 cityListX = new ArrayList<String>();
		 cityListY = new ArrayList<String>();
		 cityListZ = new ArrayList<String>();
	}
	/**
	 * Supplies one row per entry of list, showing the trimmed city name and, on the first row of a
	 * letter block, a header with that letter.
	 */
	class Myadapter extends BaseAdapter {

		/**
		 * The row count follows list, so it includes every entry setData3 appended.
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Row data is read straight from list in getView and in the click listener rather than
		 * through this method.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView when the ListView offers one, inflating the row layout only when none
		 * is given. It then sets both the header and the name, since a reused view still holds
		 * another row's content.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = View.inflate(NationalCity.this, R.layout.nationalcity_item, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.tv);
			// letter header shown above the first city of each section
			TextView header = (TextView) view.findViewById(R.id.a);
			// The branches are tested top to bottom and the first equal value wins. Position 0 is
			// checked first, so a zero endOf field from an empty letter never matches a later
			// branch. Example: with endOfA 4 and endOfB 24, row 4 shows "B" and row 24 shows "C".
			if (position == 0) {
				header.setText("A");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfA) {
				header.setText("B");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfB) {
				header.setText("C");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfC) {
				header.setText("D");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfD) {
				header.setText("E");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfE) {
				header.setText("F");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfF) {
				header.setText("G");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfG) {
				header.setText("H");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfH) {
				header.setText("J");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfI) {
				header.setText("j");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfJ) {
				header.setText("K");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfK) {
				header.setText("L");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfL) {
				header.setText("M");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfM) {
				header.setText("N");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfN) {
				header.setText("P");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfO) {
				header.setText("P");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfP) {
				header.setText("Q");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfQ) {
				header.setText("R");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfR) {
				header.setText("S");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfS) {
				header.setText("T");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfT) {
				header.setText("W");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfU) {
				header.setText("W");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfV) {
				header.setText("W");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfW) {
				header.setText("X");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfX) {
				header.setText("Y");
				header.setVisibility(View.VISIBLE);
			} else if (position == endOfY) {
				header.setText("Z");
				header.setVisibility(View.VISIBLE);
			} else {
				// Hiding the header for all other rows is required because a recycled view may
				// come from a row whose header was visible.
				header.setVisibility(View.GONE);
			}
			
			// Uses the same cut as the tap handler but without a trim afterwards. So "安阳 （河南）" is
			// displayed as "安阳 " with the space kept before the bracket.
			String str = list.get(position).trim();
			    int index = str.indexOf("（");
			    if (index != -1) {
			     str = str.substring(0, index);
			    }else if (index == -1) {
			    	 int indexx= str.indexOf("(");
			    	 if (indexx != -1) {
						str = str.substring(0, indexx);
					}else {
						Log.i("data", "比较特殊"+str);
					}
				}
			    // Logs the full-width bracket index, or -1, together with the resulting text each
			    // time a row is bound.
			    Log.i("data", index+str);
			    tv.setText(str);
			return view;
		}
		
	}
}
