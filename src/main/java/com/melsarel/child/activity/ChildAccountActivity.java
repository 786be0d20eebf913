/*
 * Shows the child device's account page: head image, nickname, device ID, login name, app version
 * and bound parent phone, most of them read from shared preferences when the activity is created.
 * Taps on the nickname, head button, update row and toolbar share button all go to one click
 * listener, which hands the work to ChildAccountControl, InviteFriendControl or
 * VersionUpgradeQuick. ChildAccountControl reports back through modifyDeviceNick and updateHead.
 * It also drives the pick-then-crop flow, whose results come back through onActivityResult before
 * the cropped file is uploaded with modifySingleHead.
 */
package com.melsarel.child.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.UMengUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.image.PicassoHelper;
import com.melsarel.child.R;
import com.melsarel.child.control.ChildAccountControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.BaseCompatActivity;
import com.melsarel.library.control.InviteFriendControl;
import com.melsarel.library.entity.DeviceEntity;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.version.upgrade.VersionUpgradeQuick;
import com.melsarel.library.view.crop.Crop;
import com.melsarel.library.view.imageView.polygon.PolygonImageView;

import java.io.File;

/**
 * @ClassName: ChildAccountActivity
 * @Description: 账户信息主页
 */
public class ChildAccountActivity extends BaseCompatActivity implements ChildAccountControl.onDataChangeCallback {

    /**
     * Event names are read from a string array in setValue. clickEvent indexes it with 0 for
     * nickname, 1 for head and 2 for share, so the array needs at least three entries and must be
     * loaded before any click.
     */
    private String[] mUmengEvent;

    private PolygonImageView imgHead;
    private Button btnChangeHead;//修改头像

    private TextView tvNick, tvDeviceNum, tvAccount, tvParentPhone;//昵称，序列号，账号,绑定的家长手机号
    private View lineParentPhone;
    private LinearLayout llyNick, llyCheckUpdate;

    private Button btnCheckUpdate;
    private TextView mTvVersion;

    private ChildAccountControl childAccountControl;
    private LinearLayout llyParentPhone;

    /**
     * Built in setValue from the stored bind ID and nickname, then passed to both the nickname
     * dialog and the head upload, so the two act on the same device.
     */
    private DeviceEntity deviceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_child_account_main);
        // Order matters: setValue writes into the views that setView looks up, and setListener
        // registers the callback on the ChildAccountControl that setValue creates.
        setView();
        setValue();
        setListener();
    }

    //实例化
    private void setView() {
        initToolbar(true);
        setTransparentStatusBar();
        imgHead = (PolygonImageView) findViewById(R.id.img_head);
        btnChangeHead = (Button) findViewById(R.id.btn_change_head);
        llyNick = (LinearLayout) findViewById(R.id.lly_nick);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        tvDeviceNum = (TextView) findViewById(R.id.tv_device_num);
        llyCheckUpdate = (LinearLayout)findViewById(R.id.lly_check_update);
        btnCheckUpdate = (Button)findViewById(R.id.bt_check_update);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        mTvVersion = (TextView) findViewById(R.id.tv_version);
        tvParentPhone = (TextView) findViewById(R.id.tv_parent_phone);
        lineParentPhone = findViewById(R.id.line_parent_phone_num);
        llyParentPhone = (LinearLayout) findViewById(R.id.lly_parent_phone_num);
    }

    //赋值
    private void setValue() {
        mUmengEvent = getResources().getStringArray(R.array.umeng_even_child_act_user);
        setTopTitle(R.string.str_account_info_manage);

        // The share action gets its own listener instance. onClick recognises it by comparing the
        // view ID with getActBtnResId, not by view reference.
        setActBtn(R.drawable.ic_action_share, null, new WidgetOnClickListener());

        childAccountControl = new ChildAccountControl();
        tvDeviceNum.setText(PhoneInfoUtil.getDeviceID(this));//客户号
        tvAccount.setText(ChildCommonUtil.getLoginUserName(this));//帐号
        mTvVersion.setText(getString(R.string.str_child_check_and_upload)+ ApplicationVersionUtils.getVersionName(this));
        tvNick.setText(ChildCommonUtil.getDeviceNickName(this));//设备名称

        deviceEntity = new DeviceEntity();
        deviceEntity.setBindId(LibConstantSharedPreference.getBindId(this));
        deviceEntity.setNick(LibConstantSharedPreference.getNickName(this));

        //FJYD不显示家长电话
        if("FJYD".equals(OemConstantSharedPreference.getOemType(this))){
            // Only the parent-phone row and its divider are hidden; the phone text below is still
            // filled in.
            lineParentPhone.setVisibility(View.GONE);
            llyParentPhone.setVisibility(View.GONE);
        }

        //家长电话
        String bindPhone = ChildConstantSharedPreference.getBindPhone(this);
        // An empty or missing stored phone shows the not-bound string instead.
        if (!StringUtil.isEmpty(bindPhone))
            tvParentPhone.setText(bindPhone);
        else
            tvParentPhone.setText(R.string.str_not_bind_phone);

        String img = ChildConstantSharedPreference.getHeadImage(this);
        // Only the stored URL is passed, with an empty local path, so updateHead takes its
        // remote-loading branch; if no URL is stored, the layout's image is left as it is.
        updateHead(img,"");
    }

    //监听
    private void setListener() {
        WidgetOnClickListener listener = new WidgetOnClickListener();
        llyCheckUpdate.setOnClickListener(listener);
        btnCheckUpdate.setOnClickListener(listener);
        btnChangeHead.setOnClickListener(listener);
        llyNick.setOnClickListener(listener);
        tvNick.setOnClickListener(listener);
        //修改名字接口
        childAccountControl.setOnDataChangeCallback(this);
    }

    private class WidgetOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //检测更新
            if (v == llyCheckUpdate || v == btnCheckUpdate){
                // Both the whole update row and its button start the version check with this
                // device's ID.
                VersionUpgradeQuick.versionUpgradeChildFore(ChildAccountActivity.this, PhoneInfoUtil.getDeviceID
                        (ChildAccountActivity.this));
            }
            //修改昵称
            else if (v == llyNick || v == tvNick) {
                clickEvent(0);
                childAccountControl.modifyNickDialog(ChildAccountActivity.this, deviceEntity);
            } else if (v == btnChangeHead) {
                clickEvent(1);
                childAccountControl.showModifyHeadDialog(ChildAccountActivity.this);
            } else if (v.getId() == getActBtnResId()) {
                clickEvent(2);
                // Stores 2 as the invite-or-share flag before the share dialog opens with the
                // login name.
                LibConstantSharedPreference.setInviteOrShare(ChildAccountActivity.this, 2);
                new InviteFriendControl().showShareWaysDialog(ChildAccountActivity.this,
                        ChildCommonUtil.getLoginUserName(ChildAccountActivity.this));
            }
        }
    }

    /**
     * 修改名称
     */
    @Override
    public void modifyDeviceNick(String nick) {
        tvNick.setText(nick);
    }

    /**
     * 加载头像
     */
    @Override
    public void updateHead(String url, String path) {
        // A local path takes priority over the URL, so a freshly cropped file is decoded as a
        // square bitmap and shown at once; if both strings are empty, the current image stays
        // unchanged.
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapUtils.decodeBitmapToSquare(path);
            imgHead.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(url)) {
            // Relative URLs are made absolute first, and the default head drawable is handed to
            // the loader for when no image is available.
            url = getRealUrl(url);
            //加载图片
            PicassoHelper.with(this).load(url, imgHead, R.drawable.ic_head_default);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片
        if (requestCode == 102) {
            // For request 102 the file name comes from the "filename" extra. With no result
            // intent, the path kept by ChildAccountControl is cropped instead, and if that is
            // empty too, a toast says the picture does not exist.
            if (data != null) {
                String filename = data.getStringExtra("filename");
                if (!StringUtil.isEmpty(filename))
                    childAccountControl.startCropActivity(this, Uri.fromFile(new File(filename)));
            } else {
                if (!TextUtils.isEmpty(childAccountControl.getPath()))
                    childAccountControl.startCropActivity(this, Uri.fromFile(new File(childAccountControl.getPath())));
                else
                    ToastUtil.ToastLengthShort(this, getString(R.string.str_selected_bitmap_not_exist));
            }
        } else if (requestCode == 6709) {//裁剪结果
            handleCrop(resultCode, data);
        } else if (data != null) {
            childAccountControl.startCropActivity(this, data.getData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        childAccountControl.destroy();
    }

    private void handleCrop(int resultCode, Intent result) {
        // Cancelled or failed crops upload nothing; on success, the path of the cropped output is
        // uploaded as the new head for deviceEntity.
        if (resultCode == RESULT_OK) {
            childAccountControl.modifySingleHead(this, deviceEntity, Crop.getOutput(result).getPath());
        }
    }

    private void clickEvent(int position) {
        UMengUtil.onEvent(this, mUmengEvent[position]);
    }

    private String getRealUrl(String url) {
        if (!url.startsWith("http")) {
            String ic_url = "http://" + getString(R.string.str_ic_address) + ":" + getString(R.string.str_ic_port);
            url = ic_url + url;
        }
        return url;
    }
}
