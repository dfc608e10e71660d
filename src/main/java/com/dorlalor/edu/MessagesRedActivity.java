/*
 * Shows the red-packet list for one item. It reads the item id, a packet count (the "money"
 * extra), an image path and a sender name from the launching Intent, then fetches claim records
 * with MessagesRedRequest. It builds one list with an unclaimed placeholder entry (redstate 0) for
 * each packet not covered by a record, followed by the fetched records marked claimed (redstate
 * 1). Item taps go through itemOnClick: an unclaimed entry whose label still reads "点击领取" sends
 * RewardMoneyRequest and opens the detail dialog on success, and any other tap opens the dialog
 * straight away. The dialog can open ShowSkillDetailsActivity for missid and close this screen.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.adapter.MessageRedAdapter;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.MessagesRedRequest;
import com.dorlalor.http.RewardMoneyRequest;
import com.dorlalor.view.MyDialogView;
import com.dorlalor.vo.MessageInfoVo;
import com.dorlalor.vo.MessageInfosVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**************************************************************************
 * 功能介绍：消息模块中的红包列表视图
 */

public class MessagesRedActivity extends BaseActivity {


    /**
     * Gets a vertical LinearLayoutManager in initViews but receives its adapter only after
     * showRequest gets a successful response.
     */
    RecyclerView mMessageRedListRl;
    private LinearLayout ll;
    private MessageRedAdapter RedAdapter;
    private int ss, i, number;
    private double money;
    /**
     * id keys both network requests, missid is handed to the adapter and the detail screen, name
     * is the title and dialog caption, and picture is an image path appended to
     * EnigmaHttp.basePicUrl.
     */
    private String id, missid, name, picture;
    private MessageInfoVo miv;
    /**
     * Backing list for MessageRedAdapter: placeholder entries first, then the fetched records,
     * appended once per successful showRequest.
     */
    private List<MessageInfosVo> receiveList = new ArrayList<MessageInfosVo>();

    private static int index = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_red;
    }

    @Override
    protected void initViews() {
        id = getIntent().getStringExtra("id");
        missid = getIntent().getStringExtra("missid");
        picture = getIntent().getStringExtra("picture");
        number = getIntent().getIntExtra("number", 0);
        // The "money" extra must be a numeric string, because parseDouble throws on null or
        // non-numeric text. Despite its name, the value is used below as a packet count and not as
        // an amount.
        money = Double.parseDouble(getIntent().getStringExtra("money"));
        name = getIntent().getStringExtra("name");
        setTopBarTitle(name);
        // The global ImageLoader must be initialised before showdialog calls displayImage for the
        // avatar.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mActivity));

        mMessageRedListRl = (RecyclerView) findViewById(R.id.mMessageRedListRl);
        LinearLayoutManager mMessageRedLayout = new LinearLayoutManager(mActivity);
        mMessageRedLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageRedListRl.setLayoutManager(mMessageRedLayout);

    }

    @Override
    protected void onLoadDatas() {
        // The list is loaded once, after initViews has set up the RecyclerView that the callback
        // fills.
        showRequest();

    }


    private void showRequest() {
        MessagesRedRequest mrr = new MessagesRedRequest();
        mrr.clearCache();
        mrr.send(id, new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                miv = JSONObject.parseObject(result, MessageInfoVo.class);

                if (miv.getResult() == 0) {
                    // money becomes the number of packets not yet claimed.
                    if (miv.getRecord().size() != 0) {

                        // For example, money 5.0 with 2 records becomes 3.0, so 3 placeholders are
                        // added before the 2 records.
                        money = money - miv.getRecord().size();
                    }
                    // 未领取的红包在前，已领取的记录在后
                    for (i = 0; i < money; i++) {
                        // The loop runs while the field i is below the double money, so 2.5 gives
                        // 3 placeholders and zero or a negative value gives none. A placeholder
                        // holds only redstate 0 and gets an id and an amount only when it is
                        // claimed.
                        MessageInfosVo mInfosVo = new MessageInfosVo();
                        mInfosVo.setRedstate(0);
                        receiveList.add(mInfosVo);
                    }
                    for (int i = 0; i < miv.getRecord().size(); i++) {

                        // Every fetched record is forced to redstate 1 whatever it held, so the
                        // adapter shows it as received.
                        miv.getRecord().get(i).setRedstate(1);
                        receiveList.add(miv.getRecord().get(i));


                    }

                    // The adapter is created only when the result is 0; on any other result the
                    // list stays without an adapter and only the server message is shown.
                    RedAdapter = new MessageRedAdapter(mActivity, receiveList, picture, name, missid);
                    RedAdapter.setOnClickListener(itemOnClick);
                    mMessageRedListRl.setAdapter(RedAdapter);
                } else {
                    toast(miv.getErrormsg());
                }

            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }
        });
    }

    /**
     * The claim flow runs only when the tapped label matches the unclaimed text and redstate is 0.
     * Claimed entries, and entries whose label has already changed, open the dialog with the
     * amount the adapter supplies.
     */
    private MessageRedAdapter.OnClickListener itemOnClick = new MessageRedAdapter.OnClickListener() {
        @Override
        public void stateSwitch(TextView dianji, MessageInfosVo infos, float money, String picture, String name, String missid, int redstate) {
            if (dianji.getText().toString().equals("点击领取") && redstate == 0) {
                request(dianji, infos, picture, name);
            } else {
                showdialog(money, picture, name);
            }

        }
    };

    /**
     * The request carries only the screen-level id. On result 0 the returned id and money are
     * copied into minfo, redstate becomes 1 and the label changes, so the next tap goes to
     * showdialog instead. Other results and network failures leave everything unchanged and show
     * nothing.
     */
    private void request(final TextView dianji, final MessageInfosVo minfo, final String picture, final String name) {
        RewardMoneyRequest rm = new RewardMoneyRequest();
        rm.clearCache();
        rm.send(id, new EnigmaHttpCallback() {
            @Override
            public void onSuccess(String result) {
                MessageInfosVo rmv = JSONObject.parseObject(result, MessageInfosVo.class);
                if (rmv.getResult() == 0) {
                    minfo.setId(rmv.getId());
                    minfo.setMoney(rmv.getMoney());
                    minfo.setRedstate(1);
                    showdialog(minfo.getMoney(), picture, name);
                    dianji.setText("已领取");

                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }


    /**
     * 弹出红包详情对话框
     */
    public void showdialog(float money, String icon, String name) {

        View view = View.inflate(mActivity, R.layout.dialog_hongbao, null);
        final MyDialogView builder = new MyDialogView(mActivity, 0, 0, view, R.style.dialog);

        final ImageView avatar = (ImageView) view
                .findViewById(R.id.roundImageView1);
        final TextView nickname = (TextView) view.findViewById(R.id.textView);
        RelativeLayout mHongBaoErrorRl = (RelativeLayout) view.findViewById(R.id.mHongBaoErrorRl);
        nickname.setText("来自" + name + "的打赏");
        ImageView view1 = (ImageView) view.findViewById(R.id.mHongBaoErrorIv);
        final TextView Money = (TextView) view.findViewById(R.id.textView3);

        mHongBaoErrorRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // 显示消息
        Money.setText(money + "元");


        /**
         * 设置对话框跳转到详情页,并传递值
         */
        RelativeLayout tiaozhuan = (RelativeLayout) view
                .findViewById(R.id.showdialog_tiaozhuan);
        tiaozhuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // index 4 is passed to the detail screen unchanged, and finish() removes this list
                // from the back stack.
                startActivity(new Intent(mActivity, ShowSkillDetailsActivity.class).putExtra("id", missid).putExtra("index", 4));
                finish();
            }
        });
        // The avatar is loaded from the picture field, joined to basePicUrl with a slash.
        ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + picture, avatar);

        // 得到对话框的Window对象
        Window dialogWindow = builder.getWindow();
        dialogWindow.getAttributes();
        // 对话框居中显示
        dialogWindow.setGravity(Gravity.CENTER);
        // 操作WindowManger
        WindowManager m = mActivity.getWindowManager();
        // 获取屏幕尺寸
        Display d = m.getDefaultDisplay();
        // 获得LayoutParam（窗口参数）属性对象
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 指定对话框的大小（按屏幕大小的比例来设置）

        p.height = (int) (d.getHeight() * 0.5);
        // The casts truncate; on a 1080x1920 display the dialog is 960 high and 756 wide.
        p.width = (int) (d.getWidth() * 0.7);

        // 对前面的设置进行保存
        dialogWindow.setAttributes(p);

        // Touches outside the dialog are ignored, so the close area is the dismiss path wired
        // here.
        builder.setCanceledOnTouchOutside(false);
        builder.show();

    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng can time the page.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
