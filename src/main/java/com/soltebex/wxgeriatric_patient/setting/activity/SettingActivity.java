/*
 * Drives a settings screen for three settings: the glucose meter model, the binding of a blood
 * pressure device, and the text size level. initViews fills the model labels and builds the
 * model-picker popup. initData then reads cached values and asks the server for the pressure
 * device binding. initData calls modelNames.get(0), so initViews must run first. Taps reach
 * onClick. The glucose row either opens the picker or offers to clear the locally stored model.
 * The pressure row either launches the QR scanner, whose result comes back through
 * onActivityResult into bindDeviceCode, or offers a server-side unbind. The fields glucoseSn and
 * boundSn hold the current bindings, and an empty value in either means unbound.
 */
package com.soltebex.wxgeriatric_patient.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soltebex.txutils.ServiceFactory;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;
import com.soltebex.txutils.activity.recyclerview.DividerItemDecoration;
import com.soltebex.txutils.log.Logger;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.ErrorHandlingCallback;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.healthy.adapter.StringAdapter;
import com.soltebex.wxgeriatric_patient.main.activity.AboutUsActivity;
import com.soltebex.wxgeriatric_patient.setting.api.BindingApi;
import com.soltebex.wxgeriatric_patient.setting.model.CheckBinding;
import com.soltebex.wxgeriatric_patient.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends mBaseTxTitleActivity {

    @BindView(R.id.tv_binding_device_xuetang)
    TextView tvBindingDeviceXuetang;
    @BindView(R.id.tv_binding_device_xueya)
    TextView tvBindingDeviceXueya;
    @BindView(R.id.tv_binding_device_ziti)
    TextView tvBindingDeviceZiti;
    private int requestCodeReserved = 10;

    private BindingApi bindingApi;
    /**
     * Request code that onActivityResult matches so that it only handles results coming back from
     * the QR scanner.
     */
    private int REQUEST_SCAN_CODE = 11;
    /**
     * Serial of the bound pressure device. A null or empty value means unbound, which makes
     * onClick open the scanner instead of the unbind dialog. It is set by loadBindingStatus and
     * bindDeviceCode and cleared by unbindDevice.
     */
    String boundSn;
    /**
     * Currently selected glucose meter model. An empty value means none, which makes onClick show
     * the picker popup instead of the clear dialog.
     */
    String glucoseSn;
    private StringAdapter adapter;
    private int levelCode;
    /**
     * The value stored for each picker row, by index: tapping row 0 saves "OGM-161" and tapping
     * row 1 saves "OGM-112". It must stay in step with modelNames.
     */
    public static final String[] DEVICE_MODELS = {"OGM-161", "OGM-112"};
    /**
     * Display labels for the popup rows, in the same order as DEVICE_MODELS.
     */
    private List<String> modelNames = new ArrayList<>();



    @Override
    protected String getTitleText() {
        return getString(R.string.title_activity_binding_devices);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding_devices;
    }

    @Override
    public void initViews() {
        // These labels are added in DEVICE_MODELS order because the adapter position is used
        // directly as the DEVICE_MODELS index.
        modelNames.add("OGM-161型");
        modelNames.add("OGM-112型");
        // The popup is built once here. onClick calls popupWindow.showAtLocation without a null
        // check, so this must run before any tap.
        initPopupWindow();
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_bingding_dev_xysb));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_bingding_dev_xtsb));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_bingding_dev_ztxg));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_bingding_dev_sbsm));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_binding_device_sb));
        TextSizeManager.getInstance().applyDefaultSize(findViewById(R.id.tv_about_us));

        TextSizeManager.getInstance().applyDefaultSize(tvBindingDeviceXuetang);
        TextSizeManager.getInstance().applyDefaultSize(tvBindingDeviceXueya);
        TextSizeManager.getInstance().applyDefaultSize(tvBindingDeviceZiti);
    }

    @Override
    public void initData() {
        String currentModel = AppCache.getInstance(this).getBleModel();
        TextUtils.equals(modelNames.get(0), currentModel);
        // The request is asynchronous, so the pressure label and boundSn change only when the
        // response arrives, after the rest of this method has run.
        loadBindingStatus();
        glucoseSn = AppCache.getInstance(this).getBleModel();
        // If the cache is empty, the label keeps the text set in the layout.
        if (!TextUtils.isEmpty(glucoseSn)) {
            tvBindingDeviceXuetang.setText(glucoseSn);
        }
        levelCode = AppCache.getInstance(this).getTextSize();
        // getLevelName turns the cached size code into a label, for example 18 gives "大". An
        // unknown code leaves the label blank.
        tvBindingDeviceZiti.setText(getLevelName(levelCode));
    }

    PopupWindow popupWindow;

    /**
     * Builds the bottom popup that lists modelNames. Tapping a row binds that model and closes the
     * popup, while Cancel or a touch on the content also closes it. Every close, however it
     * happens, goes through the dismiss listener, which restores the window alpha that onClick
     * lowered.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_listview, null);
        RecyclerView mListView = contentView.findViewById(R.id.lv_popwindow_content);
        adapter = new StringAdapter(R.layout.item_listview_popwindow, modelNames);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes DEVICE_MODELS directly, so position 1 saves "OGM-112".
                bindDeviceModel(position);

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
        TextView tvCancel = contentView.findViewById(R.id.cancel);
        TextSizeManager.getInstance().applyDefaultSize(tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older platform versions a PopupWindow needs a background drawable to react to outside
        // touches and the back key. The focusable flag passed in the constructor above lets it
        // take key input.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false leaves the event unconsumed, so the touch can still reach the
                // list rows underneath.
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Brings the screen back from the 0.7 dim set in onClick, whichever way the popup
                // was closed.
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the opacity of the whole activity window, from 0.0 for transparent to 1.0 for
     * opaque. It is used to dim the screen behind the popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);

    }

    /**
     * item must be 0 or 1, or the DEVICE_MODELS lookup throws ArrayIndexOutOfBoundsException.
     * Setting glucoseSn here sends the next tap on the glucose row to the clear dialog instead of
     * the picker.
     */
    private void bindDeviceModel(int item) {
        String deviceModel = DEVICE_MODELS[item];
        glucoseSn = deviceModel;
        AppCache.getInstance(this).saveBleModel(deviceModel);
        ToastUtil.show(getString(R.string.activity_bindingDevice_sucess));
        tvBindingDeviceXuetang.setText(deviceModel);
    }

    /**
     * Every bound row reaches this one handler, which branches on the view id.
     */
    @OnClick({R.id.ll_binding_device_xuetang, R.id.ll_binding_device_xueya, R.id.ll_binding_device_ziti, R.id.ll_binding_device_sbsm, R.id.tv_about_us})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_binding_device_sbsm:
                Intent intent = new Intent(this, DeviceIntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_binding_device_xuetang:

                // If no model is stored, the picker is shown. Otherwise the user is asked to
                // confirm clearing the stored model.
                if (TextUtils.isEmpty(glucoseSn)) {
                    setWindowAlpha(0.7f);
                    popupWindow.showAtLocation(tvBindingDeviceXuetang, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.dialog_prompt)
                            .setMessage(R.string.dialog_bindingDevice_unbinding)
                            .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing happens only on the device: the model and the BLE
                                    // address are wiped in AppCache and no server call is made.
                                    AppCache.getInstance(SettingActivity.this).saveBleModel("");
                                    AppCache.getInstance(SettingActivity.this).saveBleDeviceAddress("");
                                    tvBindingDeviceXuetang.setText(getString(R.string.activity_bindingDevice_unbinding));
                                    glucoseSn = "";
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .show();
                }
                break;
            case R.id.ll_binding_device_xueya:

                // If no device is bound, the QR scanner is launched. Otherwise the user is asked
                // to confirm an unbind on the server.
                if (TextUtils.isEmpty(boundSn)) {
                    Intent newIntent = new Intent(this, CaptureActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(newIntent, REQUEST_SCAN_CODE);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.dialog_prompt)
                            .setMessage(R.string.dialog_bindingDevice_unbinding)
                            .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // boundSn and the label change only if the server accepts the
                                    // unbind, in unbindDevice's onSuccess.
                                    unbindDevice(boundSn);
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .show();
                }

                break;
            case R.id.ll_binding_device_ziti:
                Intent newTextSizeIntent = new Intent(this, TextSizeActivity.class);
                startActivity(newTextSizeIntent);
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes are ignored. On RESULT_OK the code expects data
        // with a "result" extra, and reads it without a null check.
        if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            Logger.log("二维码：", scanResult);
            bindDeviceCode(scanResult);
        }
    }

    /**
     * Fetches the binding state with an empty parameter map. If is_bind equals "1", the serial is
     * stored in boundSn, cached and shown. Any other value only relabels the row as unbound and
     * leaves boundSn unchanged. Errors are ignored.
     */
    private void loadBindingStatus() {
        if (bindingApi == null) {
            bindingApi = ServiceFactory.createService(BindingApi.class);
        }
        HashMap<String, String> params = new HashMap<>();
        bindingApi.validateBinding(params).enqueue(new ErrorHandlingCallback<CheckBinding>(this) {
            @Override
            public void onSuccess(CheckBinding resultData) {
                if (TextUtils.equals(resultData.getBind().getIs_bind(), "1")) {
                    boundSn = resultData.getBind().getSn_code();
                    AppCache.getInstance((SettingActivity.this)).saveDeviceValidate(boundSn);
                    tvBindingDeviceXueya.setText(boundSn);
                } else {
                    tvBindingDeviceXueya.setText(getString(R.string.activity_bindingDevice_unbinding));
                }
            }

            @Override
            public void onError(TxException e) {
            }
        });
    }

    private void bindDeviceCode(String codeAddress) {
        // A null or empty scan result shows an error toast and makes no request.
        if (TextUtils.isEmpty(codeAddress)) {
            ToastUtil.show("扫描错误");
            return;
        }
        if (bindingApi == null) {
            bindingApi = ServiceFactory.createService(BindingApi.class);
        }

        Map<String, String> params = new HashMap<>();
        params.put("code_address", codeAddress);
        bindingApi.bindDevice(params).enqueue(new ErrorHandlingCallback<CheckBinding>(this) {
            @Override
            public void onSuccess(CheckBinding resultData) {

                ToastUtil.show(getString(R.string.activity_bindingDevice_sucess));

                // Here the serial is read from the top level of the response, while
                // loadBindingStatus reads it from the nested getBind() object.
                boundSn = resultData.getSn_code();
                tvBindingDeviceXueya.setText(boundSn);
                AppCache.getInstance(SettingActivity.this).saveDeviceValidate(boundSn);

            }

            @Override
            public void onError(TxException e) {
                // Result code 30000 shows a fixed message asking for the correct device QR code.
                // Any other error shows the exception's own message.
                if (e.getResultCode() == 30000) {
                    ToastUtil.show("绑定失败，请扫描正确的设备二维码进行绑定。");
                } else {
                    ToastUtil.show(e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the serial as "sn_code". On success it clears boundSn, the label and the cached value,
     * so the next tap on the pressure row opens the scanner. Errors leave the state as it was.
     */
    private void unbindDevice(String sn) {
        if (bindingApi == null) {
            bindingApi = ServiceFactory.createService(BindingApi.class);
        }

        // 解绑
        Map<String, String> params = new HashMap<>();
        params.put("sn_code", sn);
        bindingApi.unbindDevice(params).enqueue(new ErrorHandlingCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult resultData) {
                ToastUtil.show(getString(R.string.activity_bindingDevice_unbinding_sucess));
                boundSn = "";
                tvBindingDeviceXueya.setText(getString(R.string.activity_bindingDevice_unbinding));
                AppCache.getInstance(SettingActivity.this).saveDeviceValidate("");
            }

            @Override
            public void onError(TxException e) {
            }
        });
    }



    /**
     * Maps the four size codes 14, 16, 18 and 20 to labels, for example 14 gives "小". Any other
     * code returns an empty string.
     */
    private String getLevelName(int code) {
        String levelName = "";
        switch (code) {
            case 14:
                levelName = "小";
                break;
            case 16:
                levelName = "正常";
                break;
            case 18:
                levelName = "大";
                break;
            case 20:
                levelName = "特大";
                break;
        }
        return levelName;
    }
}
