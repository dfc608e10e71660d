/*
 * onLoadDatas fetches the cities with GetCityInfoRequest and refills the list behind the
 * ArrayAdapter made in initViews. Tapping a city sends it through MyChangeRequest; on result 0 the
 * screen shows a toast, broadcasts the chosen city and closes, otherwise it shows the server's
 * error message. A network failure only shows a toast, in both requests.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetCityInfoRequest;
import com.dorlalor.http.MyChangeRequest;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.CityInfoVo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改家乡：从服务器的城市列表中选一个，保存后以广播 com.dorlalor.edu.settinghome（"home"）告知资料页。
 */
public class ChangeHomeActivity extends BaseActivity {

	/**
	 * The adapter holds this same list object, so it is cleared and refilled, never replaced.
	 */
	private List<String> cities = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected int getContentViewId() {
		return R.layout.screen_change_home;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("修改家乡");
		ListView list = (ListView) findViewById(R.id.screen_change_home_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				changeHome(cities.get(position));
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		new GetCityInfoRequest().send(new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				CityInfoVo civ = JSONObject.parseObject(result, CityInfoVo.class);
				// Result 0 means success; any other code shows the server's errormsg and leaves
				// the list as it was.
				if (civ.getResult() == 0) {
					cities.clear();
					cities.addAll(civ.getCity());
					adapter.notifyDataSetChanged();
				} else {
					toast(civ.getErrormsg());
				}
			}

			@Override
			public void onFailure(String msg) {
				toast("获取失败,请稍后再试");
			}
		});
	}

	public void changeHome(final String home) {
		MyChangeRequest mc = new MyChangeRequest();
		// Only the home argument carries a value; the other fields go as empty strings and null.
		mc.send("", "", "", home, null, new EnigmaHttpCallback() {
			@Override
			public void onSuccess(String result) {
				BaseData res = JSONObject.parseObject(result, BaseData.class);
				if (res.getResult() == 0) {
					toast("修改成功");
					// On failure the screen stays open, so the user can pick again.
					sendBroadcast(new Intent("com.dorlalor.edu.settinghome").putExtra("home", home));
					finish();
				} else {
					toast(res.getErrormsg());
				}
			}

			@Override
			public void onFailure(String msg) {
				toast("修改失败,请稍后再试");
			}
		});
	}

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
