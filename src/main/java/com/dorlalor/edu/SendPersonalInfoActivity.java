/*
 * Private chat with one user. It loads the stored message history between that user (the intent
 * extra "id") and the signed-in user from InfoDao, shows it in an XListView scrolled to the end,
 * and sends new messages. Before sending, the text is masked against the stored sensitive words
 * and posted with SendPersonalLetterSelfishRequest. On a result of 0, the reply is saved as a
 * message row and also as a conversation-list entry. The screen then appends the new message,
 * clears the input field and hides the keyboard.
 */
package com.dorlalor.edu;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dorlalor.adapter.SendPersonalInfoAdapter;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.SendPersonalLetterSelfishRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.PersonalLetterSelfishItemVo;
import com.dorlalor.vo.PersonalLetterSelfishListVo;
import com.dorlalor.vo.SendPersonalLetterSelfishVo;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class SendPersonalInfoActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private XListView xListView;
	private RelativeLayout mRelativeLayout;
	private EditText mEditText;
	private SendPersonalInfoAdapter mAdapter;
	/**
	 * The chat partner's id. It is also the value looked up among the stored senders to choose
	 * between updating and inserting the conversation-list entry.
	 */
	private String userid;
	private String nickName;
	private PersonalLetterSelfishListVo message;
	private List<String> queryWords;
	/**
	 * Holds the stored history while the screen loads. Later it is reused to hold only the newly
	 * sent item before that item is passed to message.
	 */
	private List<PersonalLetterSelfishItemVo> queryInfoAll;
	private InfoDao dao;
	long currentTime;
	/**
	 * Set by onClick before sendInfoRequest runs. It holds the masked text that is actually sent.
	 */
	private String content;
    private String toAvatar;

	@Override
	protected void onLoadDatas() {
		userid = getIntent().getStringExtra("id");
		toAvatar=getIntent().getStringExtra("avatar");
		nickName = getIntent().getStringExtra("name");
		setTopBarTitle(nickName);

		message = new PersonalLetterSelfishListVo();
		dao=new InfoDao(this);
		queryInfoAll = dao.queryInfoAll(userid, ArtSharedPreferences.readUserId());
		queryWords=dao.queryWords();
		message.addAll(queryInfoAll);

		mAdapter = new SendPersonalInfoAdapter(this, message, userid);
		xListView.setAdapter(mAdapter);
		
		// Scrolls to the last message so the newest one is visible on entry.
		xListView.setSelection(message.getLetter().size()-1);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_send_person_info;
	}

	@Override
	protected void initViews() {
		xListView = (XListView) findViewById(R.id.personal_letter_selfish_lists);
		// Both pull gestures are disabled, which is why onRefresh and onLoadMore are left empty.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		xListView.setXListViewListener(this);

		mEditText = (EditText) findViewById(R.id.et_info);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.showskill_details_commenst);
		mRelativeLayout.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showskill_details_commenst:
			content = mEditText.getText()
					.toString().trim();
			// isEmpty on the trimmed text rejects input made only of whitespace.
			if (TextUtils.isEmpty(content)) {
				toast("发送内容不能为空");
			}else{
                if(content.toString().trim().length()!=0){
                    //替换敏感词
                    for(int i=0;i<queryWords.size();i++){
                        // Each word is matched as plain text and becomes "***".
                        // The replaced text is what sendInfoRequest sends.
                        content = content.replace(queryWords.get(i), "***");
                    }
                }
                sendInfoRequest();
            }
			break;

		default:
			break;
		}
	}

	private void sendInfoRequest() {
		try {
			// Formatting and parsing back with "yyyy-MM-dd HH:mm" drops seconds and milliseconds.
			// On ParseException, currentTime keeps its last value, which is 0 before the first send.
			currentTime = TimeUtils.stringToLong(TimeUtils.getSelectDay(0,
					"yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SendPersonalLetterSelfishRequest mRequest = new SendPersonalLetterSelfishRequest();
		mRequest.send(userid, content, 1,
				new EnigmaHttpCallback() {

					@Override
					public void onSuccess(String result) {
						SendPersonalLetterSelfishVo vo = JSON.parseObject(
								result, SendPersonalLetterSelfishVo.class);
						if (vo.getResult() == 0) {
							// Two records of the same reply. mItemVo is stored as a message row
							// and shown on screen, with the response's userid first. mListItemVo
							// is for the conversation list, with the partner's userid and toAvatar
							// first and the response's userid and avatar later. Both share the
							// response id, the content and currentTime.
							PersonalLetterSelfishItemVo mItemVo = new PersonalLetterSelfishItemVo(vo.getId(),  vo.getUserid(),
									nickName,vo.getAvatar(),userid,vo.getNickname(), toAvatar,vo.getContent(),
									currentTime);
							PersonalLetterSelfishItemVo mListItemVo = new PersonalLetterSelfishItemVo(vo.getId(),  userid,
									nickName,toAvatar,vo.getUserid(),vo.getNickname(),vo.getAvatar(),vo.getContent(),currentTime);
							//数据库保存一条记录
							dao.insertInfo(mItemVo);
							// Reads every stored message row. Only their sendid values matter: if
							// any row's sendid equals mListItemVo's sendid, the list entry is
							// updated; otherwise it is inserted.
							List<PersonalLetterSelfishItemVo> queryAll = dao.queryAll();
							//用这个集合装所有聊天记录中的用户id
							List<String> liStrings=new ArrayList<String>();
							List<String> listContent=new ArrayList<String>();
							List<Long> listTime=new ArrayList<Long>();
							for(int j=0;j<queryAll.size();j++){
							    liStrings.add(queryAll.get(j).getSendid());
							    listContent.add(queryAll.get(j).getContent());
	                            listTime.add(Long.valueOf(queryAll.get(j).getTime()));
							}
							//判断是否有此人的聊天记录
							if (liStrings.contains(mListItemVo.getSendid())) {
							    //若包含
							    dao.updateInfoList(mListItemVo);
                            }else{
                                dao.insertInfoList(mListItemVo);
                            }
							// Clearing the list first means only the new item is passed to
							// message.addAll.
							queryInfoAll.clear();			
							queryInfoAll.add(mItemVo);
							message.addAll(queryInfoAll);
							mAdapter.notifyDataSetChanged();
							xListView.setSelection(message.getLetter().size()-1);
							mEditText.setText("");
							// 隐藏软键盘
							hideInputSoft();
						}
					}

					@Override
					public void onFailure(String msg) {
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
