package com.syrevex.gastimeprovider.activity.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.model.getorderlist.RequestListItem;
import com.syrevex.gastimeprovider.utils.AllUtils;
import com.syrevex.gastimeprovider.utils.StringUtil;

import java.util.ArrayList;

/**
 * Lists orders with their customer, address, quantity, date and status. Status "0" rows offer
 * accept and decline, status "1" and "4" rows offer complete and cancel, and every row offers a
 * distance lookup and map directions. All taps are passed on to the OrderClickInterface.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private Context context;

    private OrderClickInterface orderClickInterface;

    private ArrayList<RequestListItem> orderList;

    public OrderListAdapter(Context context, ArrayList<RequestListItem> orderList) {
        this.context = context;
        // Held by reference: the fragments read the same list by the positions passed back to
        // them, and deleteItem removes from it.
        this.orderList = orderList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.order_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        RequestListItem item = orderList.get(i);
        String status = StringUtil.str(item.getOrderStatus());

        holder.orderNo.setText(context.getString(R.string.order_no_with_hash) + StringUtil.str(item.getOrderId()));
        holder.orderStatus.setText(getStatusLabel(context, status));
        holder.userName.setText(StringUtil.str(item.getOrderUserName()));
        holder.userPhone.setText(StringUtil.str(item.getOrderUserPhone()));
        holder.address.setText(StringUtil.str(item.getOrderAddress()));
        holder.quantity.setText(context.getString(R.string.quantity_label) + ": " + StringUtil.str(item.getOrderQuantity()));
        holder.date.setText(getDate(item.getOrderDate()));

        // The distance button shows its label until a lookup has been stored by showItemDistance.
        if (item.isShowDistance()) {
            holder.distanceBtn.setText(StringUtil.str(item.getDistanceInKm()));
        } else {
            holder.distanceBtn.setText(context.getString(R.string.distance));
        }

        // Every visibility is set on each bind, because holders are recycled across statuses.
        boolean pending = status.equals(AllUtils.kPendingOrderStatus);
        boolean processing = status.equals(AllUtils.kOnTheWayOrderStatus)
                || status.equals(AllUtils.kCancelledByCustOrderStatus);
        holder.acceptBtn.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.declineBtn.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.completeBtn.setVisibility(processing ? View.VISIBLE : View.GONE);
        holder.cancelBtn.setVisibility(processing ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    public void setOrderClickedInterface(OrderClickInterface orderClickInterface) {
        // Taps made before this is set are ignored.
        this.orderClickInterface = orderClickInterface;
    }

    /**
     * Removes the order from the shared list and animates its row away. Out-of-range positions do
     * nothing.
     */
    public void deleteItem(int position) {
        if (position >= 0 && position < orderList.size()) {
            orderList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Stores the distance text on the order and redraws its row, so the distance button shows it.
     * Out-of-range positions do nothing.
     */
    public void showItemDistance(int position, String distance) {
        if (position >= 0 && position < orderList.size()) {
            orderList.get(position).setDistanceInKm(distance);
            orderList.get(position).setShowDistance(true);
            notifyItemChanged(position);
        }
    }

    /**
     * Maps the status codes of AllUtils to their labels; an unknown code gives "". Also used by
     * OrderDetailsActivity.
     */
    public static String getStatusLabel(Context context, String status) {
        if (status.equals(AllUtils.kPendingOrderStatus)) {
            return context.getString(R.string.status_pending);
        } else if (status.equals(AllUtils.kOnTheWayOrderStatus)) {
            return context.getString(R.string.status_processing);
        } else if (status.equals(AllUtils.kDeliveredOrderStatus)) {
            return context.getString(R.string.status_delivered);
        } else if (status.equals(AllUtils.kRatedOrderStatus)) {
            return context.getString(R.string.status_rated);
        } else if (status.equals(AllUtils.kCancelledByCustOrderStatus)) {
            return context.getString(R.string.status_cancelled_by_customer);
        } else if (status.equals(AllUtils.kCancelledBySPOrderStatus)) {
            return context.getString(R.string.status_cancelled_by_you);
        } else if (status.equals(AllUtils.kDeclinedOrderStatus)) {
            return context.getString(R.string.status_declined);
        }
        return "";
    }

    /**
     * AllUtils.getFormatedDate fails on a missing or unparsable date, so those show "" instead.
     */
    private String getDate(String orderDate) {
        if (StringUtil.str(orderDate).equals("")) {
            return "";
        }
        try {
            return AllUtils.getFormatedDate(orderDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout mainLay;
        TextView orderNo;
        TextView orderStatus;
        TextView userName;
        TextView userPhone;
        TextView address;
        TextView quantity;
        TextView date;
        TextView distanceBtn;
        TextView mapBtn;
        TextView acceptBtn;
        TextView declineBtn;
        TextView completeBtn;
        TextView cancelBtn;

        public ViewHolder(View view) {
            super(view);
            mainLay = view.findViewById(R.id.main_lay);
            orderNo = view.findViewById(R.id.order_no);
            orderStatus = view.findViewById(R.id.order_status);
            userName = view.findViewById(R.id.order_user_name);
            userPhone = view.findViewById(R.id.order_user_phone);
            address = view.findViewById(R.id.order_address);
            quantity = view.findViewById(R.id.order_quantity);
            date = view.findViewById(R.id.order_date);
            distanceBtn = view.findViewById(R.id.distance_btn);
            mapBtn = view.findViewById(R.id.map_btn);
            acceptBtn = view.findViewById(R.id.accept_btn);
            declineBtn = view.findViewById(R.id.decline_btn);
            completeBtn = view.findViewById(R.id.complete_btn);
            cancelBtn = view.findViewById(R.id.cancel_btn);

            mainLay.setOnClickListener(this);
            acceptBtn.setOnClickListener(this);
            declineBtn.setOnClickListener(this);
            completeBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            distanceBtn.setOnClickListener(this);
            mapBtn.setOnClickListener(this);
        }

        /**
         * The position is read at tap time, because rows shift after deleteItem. NO_POSITION means
         * the holder is no longer tied to an item, and the tap is dropped.
         */
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || orderClickInterface == null) {
                return;
            }
            if (v == acceptBtn) {
                orderClickInterface.acceptBtnClicked(v, position, orderList);
            } else if (v == declineBtn) {
                orderClickInterface.declineBtnClicked(v, position, orderList);
            } else if (v == completeBtn) {
                orderClickInterface.completeBtnClicked(v, position, orderList);
            } else if (v == cancelBtn) {
                orderClickInterface.cancelBtnClicked(v, position, orderList);
            } else if (v == distanceBtn) {
                orderClickInterface.distanceShowBtnClicked(v, position, orderList);
            } else if (v == mapBtn) {
                orderClickInterface.orderMapClicked(v, position, orderList);
            } else {
                orderClickInterface.orderClicked(v, position, orderList);
            }
        }
    }

    /**
     * Each callback gets the tapped view, the row's current position and the adapter's list, so
     * the order is orderList.get(position).
     */
    public interface OrderClickInterface {
        void acceptBtnClicked(View view, int position, ArrayList<RequestListItem> list);

        void declineBtnClicked(View view, int position, ArrayList<RequestListItem> list);

        void cancelBtnClicked(View view, int position, ArrayList<RequestListItem> list);

        void completeBtnClicked(View view, int position, ArrayList<RequestListItem> list);

        void distanceShowBtnClicked(View view, int position, ArrayList<RequestListItem> list);

        void orderMapClicked(View view, int position, ArrayList<RequestListItem> list);

        void orderClicked(View view, int position, ArrayList<RequestListItem> list);
    }
}
