/*
 * Base screen that wraps a subclass layout inside a shared title bar and wires that bar's left and
 * right controls to overridable hooks. onCreate installs the custom_actionbar frame, registers the
 * activity with the application list, Umeng push and EventBus, and creates the loading dialog. It
 * then looks up the bar views and attaches their listeners. Subclasses afterwards call
 * setContentView, which inflates their layout into the frame's ll_layout container. Permission
 * checks go through isHavePermission, whose requests come back in onRequestPermissionsResult and
 * reach the single registered permissionCallBack.
 */
package com.talrodex.container.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.dnz.R;
import com.talrodex.image.widget.LoadingDialog;
import com.caldavel.finance.commonlibrary.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    public RelativeLayout rlRootTitle;

    public ImageView ivLeft;
    public TextView tvCenter;
    public TextView tvRight;
    public ImageView ivRight;
    public OnLeftClickListener listener;
    private LinearLayout llRoot;
    /**
     * Created in onCreate and set to null in onDestroy only when it was showing, which is why
     * loadingShow and loadingDismiss check for null first.
     */
    public LoadingDialog loadingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method directly because the override below only adds views into
        // llRoot, which does not exist yet; this frame supplies the title bar and the ll_layout
        // container.
        super.setContentView(R.layout.custom_actionbar);
        DNZApplication.addActivity(this);
        PushAgent.getInstance(this).onAppStart();
        Fresco.initialize(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getDefault(this);
        // initView must run before initListener, which dereferences ivLeft, tvRight and ivRight
        // and would throw if they were still null. A subclass must call super.onCreate before its
        // own setContentView, or its layout is dropped because llRoot is still null.
        initView();
        initListener();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

    }

    /**显示loading*/
    public void loadingShow(){
        if(null != loadingDialog){
            loadingDialog.show();
        }
    }

    /**消失loading*/
    public void loadingDismiss(){
        // Dismisses only while showing, so calling it repeatedly or before any show does nothing.
        if(null != loadingDialog && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }



    public interface OnLeftClickListener {
        public void clickLeft();
    }

    /**
     * Both right-side views call the same onRightClick hook, so a subclass cannot tell which one
     * was tapped.
     */
    private void initListener() {

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });

    }

    /**
     * Empty by default; subclasses override it to react to the left icon.
     */
    protected void onLeftClick() {

    }

    protected void onRightClick() {

    }


    /**
     * Looks up views in the custom_actionbar layout set in onCreate; an ID missing from that
     * layout leaves its field null.
     */
    private void initView() {
        llRoot = (LinearLayout) findViewById(R.id.ll_layout);
        rlRootTitle = (RelativeLayout) findViewById(R.id.rl_root_title);
        ivLeft = (ImageView) findViewById(R.id.lv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvCenter = (TextView) findViewById(R.id.tv_center);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout's own root params, so MATCH_PARENT params
        // are supplied explicitly when the view is added. If llRoot is null, the inflated view is
        // discarded without error.
        View view = getLayoutInflater().inflate(layoutResID, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (llRoot != null) {
            llRoot.addView(view, lp);
        }
    }

    public void initTitle(String title) {
        if (tvCenter != null) {
            tvCenter.setText(title);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the content area also takes the bar's space.
     */
    public void showRootTitle(boolean isShow){
        if(rlRootTitle != null){
            if(isShow){
                rlRootTitle.setVisibility(View.VISIBLE);
            }else{
                rlRootTitle.setVisibility(View.GONE);
            }
        }
    }

    public void initTitle(CharSequence title) {
        if (tvCenter != null) {
            tvCenter.setText(title);
        }
    }

    /**
     * Shows the image without hiding tvRight; if both overloads are called, both views are visible
     * and both trigger onRightClick.
     */
    public void setRightView(int image) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(image);

    }

    public void setRightView(String text) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
    }

    private void gotoActivity(Activity sourceActivity,Class<Activity> activityClass) {
        Intent intent = new Intent();
        intent.setClass(sourceActivity,activityClass);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);

        // The dialog reference is cleared only when it was showing at destruction.
        if(null != loadingDialog && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    public interface ATRequestPermissionCallBack {

        /**********
         * 权限请求回调方法
         ********/

        void success(int requestCode);

    }

    /**
     * Single slot: addPermissionCallBack replaces any earlier callback, and it is invoked for
     * every granted request code.
     */
    protected ATRequestPermissionCallBack permissionCallBack;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults decides success. For a paired request built by
        // isHavePermission, such as fine plus coarse location, granting the first permission
        // counts as success even if the second was refused. An empty array falls to the denial
        // branch.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The callback runs before the built-in handling below and receives the same
            // requestCode.
            if (permissionCallBack != null) {
                permissionCallBack.success(requestCode);
            }
            // Request code 6 gets extra handling: after the grant it opens the system contact
            // picker, whose result returns to onActivityResult with request code 600.
            switch (requestCode) {
                case 6:
                    //如果请求电话本权限成功，再打开电话本
                    Intent moblieIntent = new Intent(
                            Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI
                    );
                    startActivityForResult(moblieIntent, 600);
                    break;


            }

        } else {
            // The rationale check is made for READ_EXTERNAL_STORAGE whichever permission was
            // refused. When it returns false, the user is told by toast to enable the permission
            // in system settings.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //权限被禁止，提示去系统设置里开启
                ToastUtils.showToast(this, "请您去系统设置-应用管理里把相关权限开启");
            } else {

                //存储权限被拒绝后再次请求
                if (requestCode == 9) {
                    // Only request code 9 is asked again while the rationale can still be shown;
                    // other codes stay denied.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                }
            }
        }
    }

    /*****
     * sdk23以上,dangerous LEVEL需要再次请求权限
     *
     * @param permission 权限
     * @param requestCode 请求code
     *
     * @return 是否有权限
     */
    protected boolean isHavePermission(String permission, int requestCode) {

        // Returns true only when the permission is already granted. Otherwise it starts an
        // asynchronous request and returns false, so the caller must continue from
        // onRequestPermissionsResult or permissionCallBack, using the same requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int havaPermission = ContextCompat.checkSelfPermission(this, permission);

            if (havaPermission != PackageManager.PERMISSION_GRANTED) {
                //没有权限则去请求
                String[] permissionArrayList = new String[]{permission};
                // Fine location is requested together with coarse location, and write storage
                // together with read storage; any other permission is requested alone.
                if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)){
                    permissionArrayList = new String[]{permission, Manifest.permission.ACCESS_COARSE_LOCATION};
                }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
                    permissionArrayList = new String[]{permission,Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                ActivityCompat.requestPermissions(this, permissionArrayList, requestCode);
            }else{
                return true;
            }

        } else {
            // Below API 23 the check goes through PackageManager, for the app's fixed package
            // name, instead of the runtime permission API.
            int havaPermission = getPackageManager().checkPermission(permission,"com.talrodex.dnz");

            if(havaPermission != PackageManager.PERMISSION_GRANTED){
                String[] permissionArrayList = new String[]{permission};
                if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)){
                    permissionArrayList = new String[]{permission, Manifest.permission.ACCESS_COARSE_LOCATION};
                }else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
                    permissionArrayList = new String[]{permission,Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                ActivityCompat.requestPermissions(this, permissionArrayList, requestCode);
            }else{
                return true;
            }

        }

        return false;
    }

    public void addPermissionCallBack(ATRequestPermissionCallBack permissionCallBack) {
        this.permissionCallBack = permissionCallBack;
    }


}
