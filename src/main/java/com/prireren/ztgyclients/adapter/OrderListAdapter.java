/*
 * Lists orders, each row showing its formatted order number, a state label and a nested grid of
 * its drugs. Tapping the row or a drug opens the order's payment screen. A long press on either
 * asks for confirmation through one shared dialog and then posts a delete request. Only after that
 * request succeeds is the entry removed and the list refreshed. Every handler finds its order by
 * the position stored as a tag on the order-number view during getView. The context is cast to
 * BaseActivity, so the adapter must be created from one.
 */
package com.prireren.ztgyclients.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.base.BaseActivity;
import com.prireren.ztgyclients.activity.base.NetWorkResponse;
import com.prireren.ztgyclients.activity.order.OrderPayActivity;
import com.prireren.ztgyclients.adapter.base.SimpleAdapter;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.MedicalRecordListBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.prireren.ztgyclients.view.ConfirmDialog;
import com.prireren.ztgyclients.view.MyExpandGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  订单列表适配器
 *
 */
public class OrderListAdapter extends SimpleAdapter<MedicalRecordListBean> {

    /**
     * One dialog and one long-click listener are built in the constructor and shared by every row.
     */
    private ConfirmDialog confirmDialog;
    private View.OnLongClickListener onLongClickListener;

    public OrderListAdapter(Context context, List<MedicalRecordListBean> data) {
        super(context, data);
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTvContent(context.getString(R.string.msg_cm_del));
        onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-pressed view is the row root, and its order-number child carries the
                // row's position as its tag.
                int pos = (Integer) v.findViewById(R.id.tv_OrderNo).getTag();
                deleteByPos(pos);
                return true;
            }
        };
    }

    /**
     * Replacing the confirm button's listener on each call makes the dialog act on the most recent
     * position, not on any earlier one.
     */
    private void deleteByPos(final int pos) {
        confirmDialog.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDelOrderData(pos);
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends the user token and the order number under Order_IdKey. The three callbacks each hide
     * the network indicator, and each shows a different message.
     */
    private void postDelOrderData(final int pos) {
        ((BaseActivity)context).showNetWorkState();
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.UserTokenKey, BaseApplication.uToken);
        map.put(WebConfig.Order_IdKey, data.get(pos).getOrderNo());
        BaseActivity.postData(WebConfig.DeleteOrderUrl, map, new NetWorkResponse() {
            @Override
            public void successResponse(String responseStr) {
                ((BaseActivity)context).dismissNetWorkState();
                showToast(responseStr);
                if (confirmDialog != null) {
                    // The dialog is closed only on success; on failure or a network error it stays
                    // open with its pending position.
                    confirmDialog.dismiss();
                }
                // Removal is by index, so pos must still point at the same order when the response
                // arrives, or a different entry would be dropped.
                data.remove(pos);
                notifyDataSetChanged();
            }

            @Override
            public void failResponse(JSONObject result, String msg) {
                ((BaseActivity)context).dismissNetWorkState();
                showToast(msg);
            }

            @Override
            public void endResponse() {
                ((BaseActivity)context).dismissNetWorkState();
                showToast(context.getString(R.string.msg_network_err));
            }
        });
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it reach the rows
     * after notifyDataSetChanged.
     */
    public List<MedicalRecordListBean> getListData() {
        return data;
    }

    private class ViewHolder {
        private LinearLayout llOrderItem;
        private TextView tvOrderNo;
        private TextView tvOrderState;
        private MyExpandGridView megvGridView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_OrderItem:
                // The position is read from the same tag the long-click handler uses.
                int pos = (int) v.findViewById(R.id.tv_OrderNo).getTag();
                startDesc(pos);
                break;
        }
    }

    private void startDesc(int pos) {
        Bundle bundle = new Bundle();
        // Opening uses the OrderIdKey constant, while the delete request uses Order_IdKey.
        bundle.putString(WebConfig.OrderIdKey, data.get(pos).getOrderNo());
        ((BaseActivity) context).startAct(OrderPayActivity.class, bundle);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderlist_layout, parent, false);
            viewHolder.llOrderItem = findViewById(convertView, R.id.ll_OrderItem, true);
            viewHolder.tvOrderNo = findViewById(convertView, R.id.tv_OrderNo, false);
            viewHolder.tvOrderState = findViewById(convertView, R.id.tv_OrderState, false);
            viewHolder.megvGridView = findViewById(convertView, R.id.megv_GridView, false);
            // The long-click listener is attached only when the row is created; because it reads
            // the position tag rather than capturing one, a recycled row still acts on its current
            // order.
            viewHolder.llOrderItem.setOnLongClickListener(onLongClickListener);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        String orderNo = context.getString(R.string.title_order_no);
        // The title_order_no resource is formatted with one argument, the order number.
        orderNo = String.format(orderNo, data.get(position).getOrderNo());

        viewHolder.tvOrderNo.setText(orderNo);
        viewHolder.tvOrderState.setText(AppUtils.getOrderStateStr(context, data.get(position).getOrderState()));

        // A new GoodsListAdapter is built on every bind from that order's drug list.
        GoodsListAdapter goodsListAdapter = new GoodsListAdapter(context, data.get(position).getDrugList());
        viewHolder.megvGridView.setAdapter(goodsListAdapter);
        // 点击或长按药品网格时作用于整个订单
        viewHolder.megvGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Both grid listeners are replaced on every bind, so the captured position always
                // matches the order now shown in the recycled row.
                startDesc(position);
            }
        });

        viewHolder.megvGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                deleteByPos(position);
                return true;
            }
        });

        // The tag is refreshed on every bind; a stale value would make the row-level click and
        // long press open or delete another order.
        viewHolder.tvOrderNo.setTag(position);
        return convertView;
    }


}
