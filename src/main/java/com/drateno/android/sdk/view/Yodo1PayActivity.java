/*
 * Cashier screen, shown as a bottom sheet, where the user picks one payment method and starts the
 * payment. onCreate reads the product, game extra, offered pay types and orientation from the
 * intent extras. If there is no product id, it reports a failure and finishes at once. Otherwise
 * initConfig fills the option list before initView hands that list to the grid adapter. The pay
 * button maps the adapter's chosen Platform to a PayType and passes the payment to Yodo1PayHelper.
 * The exit button and Back report code 2 and finish, and touches outside the window are swallowed.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YNetWorkUtils;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.android.sdk.view.Yodo1CashierGridViewAdapter.PayTypeBean;
import com.drateno.sdk.adapter.ChannelAdapterFactory;

import java.util.ArrayList;

public class Yodo1PayActivity extends Activity {
    private static final String TAG = "[Yodo1PayActivity]";
    private ProductData productData;
    /**
     * Time in ms of the last accepted pay tap. It starts at 0, so the first tap always passes.
     */
    private long clickPayTime = 0;
    private String game_extra;
    /**
     * PayType values sent by the caller; null or empty means the defaults set in initConfig.
     */
    private int[] arr_payTypes;
    private final ArrayList<PayTypeBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parameters = getIntent().getExtras();
        if (parameters != null) {
            productData = (ProductData) parameters.getSerializable("ProductData");
            if (null != productData) {
                YLog.d("Yodo1PayActivity productData : " + productData.toString());
            }
            game_extra = parameters.getString("game_extra");
            arr_payTypes = parameters.getIntArray("type");

            // 1 means portrait; any other value, including a missing key (read as 0), gives
            // landscape.
            int orientation = parameters.getInt("orientation");
            if (orientation == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        if (productData == null || TextUtils.isEmpty(productData.getProductId())) {
            YLog.e(TAG, "pay error... productId = null");
            // Code 0 is reported before closing, so the caller still gets a result when there is
            // no product.
            Yodo1PayHelper.getInstance().purchased(0, "", null, PayType.channel);
            finish();
            return;
        }
        // data must be filled before initView, because the adapter holds this same list.
        initConfig();
        setContentView(RR.layout(this, "drateno_games_layout_pay"));
        initView();
        Window w = this.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // A full-width, content-height window pinned to the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        // Outside taps do not close the screen; onTouchEvent also consumes them.
        this.setActivityFinishOnTouchOutside(false);
    }

    /**
     * 点击Activity之外的区域是否退出该Activity
     */
    private void setActivityFinishOnTouchOutside(boolean finishOnTouchOutside) {
        this.setFinishOnTouchOutside(finishOnTouchOutside);
    }

    /**
     * 初始化传入的支付方式类型
     */
    private void initConfig() {

        if (arr_payTypes == null || arr_payTypes.length == 0) {
            // The defaults are alipay and then wechat.
            arr_payTypes = new int[2];
            arr_payTypes[0] = PayType.alipay.val();
            arr_payTypes[1] = PayType.wechat.val();
        }

        // A requested type is kept only if its channel adapter is loaded. Order sets the grid
        // order, unknown values are skipped, and a repeated value adds the option twice. For
        // example, {wechat, channel} with only wechat loaded yields one WECHAT option.
        for (int payType : arr_payTypes) {
            if (payType == PayType.alipay.val() && isChannelLoaded(PayType.alipay)) {
                PayTypeBean payTypeBean = new PayTypeBean();
                payTypeBean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_alipay");
                payTypeBean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_alipay");
                payTypeBean.payType = Platform.ALIPAY;
                data.add(payTypeBean);
            } else if (payType == PayType.wechat.val() && isChannelLoaded(PayType.wechat)) {
                PayTypeBean payTypeBean = new PayTypeBean();
                payTypeBean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_wechat");
                payTypeBean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_wechat");
                payTypeBean.payType = Platform.WECHAT;
                data.add(payTypeBean);
            } else if (payType == PayType.channel.val() && isChannelLoaded(PayType.channel)) {
                PayTypeBean payTypeBean = new PayTypeBean();
                payTypeBean.image = RR.drawable(this, "drateno_sdk_cashier_paytype_icon_channel");
                payTypeBean.name = RR.stringTo(this, "drateno_string_cashier_paytype_name_channel");
                payTypeBean.payType = Platform.CHANNEL;
                data.add(payTypeBean);
            }
        }
    }

    /**
     * 判断支付渠道是否加载
     */
    private boolean isChannelLoaded(PayType payType) {
        // A channel counts as loaded when the helper gives a non-empty code and the factory has an
        // adapter for it.
        String payChannelCode = Yodo1PayHelper.getInstance().getPayChannelCode(this, payType);
        Object adapter = null;
        if (!TextUtils.isEmpty(payChannelCode)) {
            adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannelCode);
        }
        if (adapter != null) {
            return true;
        }
        return false;
    }

    /**
     * 初始化UI视图
     */
    private void initView() {
        ImageButton cashier_btn_exit = findViewById(RR.id(this, "cashier_btn_exit"));
        Button btn_cashier_pay = findViewById(RR.id(this, "btn_cashier_pay"));
        cashier_btn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing with the exit button reports code 2, the same as Back.
                Yodo1PayHelper.getInstance().purchased(2, "", null, PayType.channel);
                finish();
            }
        });
        Yodo1PayCashierGridView gv = findViewById(RR.id(this, "cashier_gv_btns"));

        final Yodo1CashierGridViewAdapter adapter = new Yodo1CashierGridViewAdapter(this, data);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long index) {
                YLog.d("item click, index = " + position);
            }
        });
        // A transparent selector means the grid draws no highlight; the radio buttons show the
        // choice.
        gv.setSelector(new ColorDrawable(0));
        btn_cashier_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPay(adapter.getPayType());
            }
        });
    }

    /**
     * 调起支付实现支付具体逻辑
     */
    private void callPay(Platform platform) {
        long currentTime = System.currentTimeMillis();
        long minClickInterval = 1000;

        // Taps less than 1000 ms after the last accepted tap are ignored. With taps at 5000, 5600
        // and 6100 ms, the second is dropped and the third passes, because only accepted taps
        // update the time.
        if (currentTime - clickPayTime < minClickInterval) {
            return;
        }

        clickPayTime = currentTime;

        // The time is recorded before the network check, so a tap made with no network still
        // blocks the next second of taps.
        if (!YNetWorkUtils.isNetworkConnected(this)) {
            YToastUtils.showToast(this, RR.stringTo(this, "drateno_string_network_error"));
            return;
        }
        PayType payType = null;

        // A null platform, meaning nothing was selected, leaves payType null and reports code 0.
        if (platform == Platform.ALIPAY) {
            payType = PayType.alipay;
        } else if (platform == Platform.WECHAT) {
            payType = PayType.wechat;
        } else if (platform == Platform.CHANNEL) {
            payType = PayType.channel;
        }
        YLog.e(TAG, "callPay, payType = " + payType);
        if (payType != null) {
            try {
                // Exceptions from startPay are only logged; the activity still finishes below.
                Yodo1PayHelper.getInstance().startPay(this, payType, productData, game_extra);
            } catch (Exception e) {
                YLog.e(TAG, e);
            }
        } else {
            Yodo1PayHelper.getInstance().purchased(0, "", null, PayType.channel);
        }
        // Every path past the network check closes the screen.
        finish();
    }

    /**
     * The numbers 1, 2 and 4 are also the grid's item ids.
     */
    public enum Platform {
        //微信支付
        WECHAT(1),
        //支付宝
        ALIPAY(2),

        //渠道支付
        CHANNEL(4);

        private int val;

        Platform(int val) {
            this.val = val;
        }

        public int val() {
            return val;
        }
    }

    /**
     * 支付不成功继续发送通知
     */
    @Override
    public void onBackPressed() {

        Yodo1PayHelper.getInstance().purchased(2, "", null, PayType.channel);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event outside the window is consumed, so it does nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Slop widens the bounds, so touches just past an edge still count as inside. With slop 16
        // and width 1080, x from -16 to 1096 is inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
