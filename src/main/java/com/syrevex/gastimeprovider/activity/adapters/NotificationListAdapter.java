/*
 * Shows notifications in a RecyclerView, one row per item of the list passed in, with the order
 * number as the title and the message as the body. Unread items (seen value "0") show a badge and
 * respond to taps by calling the registered NotificationItemClickListener with the row, its
 * current position and the whole list. Read items hide the badge and ignore taps. The adapter
 * keeps the caller's list reference, so the caller's changes show once the adapter is notified.
 */
package com.syrevex.gastimeprovider.activity.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrevex.gastimeprovider.R;
import com.syrevex.gastimeprovider.model.getnotificationlist.NotificationsItem;
import com.syrevex.gastimeprovider.utils.StringUtil;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {
    private Context context;

    private NotificationItemClickListener itemClickListener;

    private ArrayList<NotificationsItem> notificationList;

    public NotificationListAdapter(Context context, ArrayList<NotificationsItem> notificationList) {

        this.context = context;
        this.notificationList = notificationList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_list_item, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // The title is the localized order-number prefix followed by the item's order id.
        String orderNo = context.getString(R.string.order_no_with_hash);

        orderNo += notificationList.get(i).getOrderId();
        holder.title.setText(orderNo);
        holder.content.setText(StringUtil.str(notificationList.get(i).getMessage()));

        // Both branches set the badge and the listener because holders are recycled; without the
        // else branch, a reused row could keep the badge or click handler of an unread item.
        if (notificationList.get(i).getSeen().equalsIgnoreCase("0")) {

            holder.notificactionBadge.setVisibility(View.VISIBLE);

            holder.mainLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time instead of using i, which can be stale
                    // once items move; NO_POSITION means the row is being removed or laid out
                    // again.
                    int adapterPosition = holder.getAdapterPosition();

                    if (adapterPosition != RecyclerView.NO_POSITION &&
                            itemClickListener != null) {

                        itemClickListener.notificationItemClicked(holder.mainLay, adapterPosition, notificationList);

                    }

                }
            });

        } else {

            holder.notificactionBadge.setVisibility(View.GONE);
            holder.mainLay.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * This may be set after rows are bound, since the click handler reads the field only when
     * tapped; null turns the clicks off.
     */
    public void setNotificationItemClickedListener(NotificationItemClickListener itemClick) {
        itemClickListener = itemClick;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        ImageView notificactionBadge;
        LinearLayout mainLay;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            notificactionBadge = view.findViewById(R.id.notification_badge);
            mainLay = view.findViewById(R.id.main_lay);
        }
    }

    public interface NotificationItemClickListener {
        void notificationItemClicked(View vw, int position, ArrayList<NotificationsItem> list);
    }
}
