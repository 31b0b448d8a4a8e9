/*
 * Fills subscription_layout rows with one Subscription each: the order id prefixed with "#", the
 * start and end dates with labels, the day count followed by " days", and the status text colored
 * by its value. Rows have no click handling, and context is only stored.
 */
package app.downloads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Subscription;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List subscriptions;

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        public TextView daysView;
        public TextView endView;
        public TextView orderIdView;
        public TextView startView;
        public TextView statusView;

        public SubscriptionViewHolder(View view) {
            super(view);
            orderIdView = view.findViewById(R.id.order_id);
            startView = view.findViewById(R.id.start_date);
            endView = view.findViewById(R.id.end_date);
            daysView = view.findViewById(R.id.days);
            statusView = view.findViewById(R.id.status_view);
        }
    }

    public SubscriptionAdapter(Context context, List subscriptions) {
        this.context = context;
        this.subscriptions = subscriptions;
    }

    public void bindSubscription(SubscriptionViewHolder subscriptionViewHolder, int position) {
        // Raw list element cast to Subscription; an element of any other type throws
        // ClassCastException here.
        Subscription subscription = (Subscription) subscriptions.get(position);
        subscriptionViewHolder.orderIdView.setText("#" + subscription.getOrderid());
        subscriptionViewHolder.startView.setText("Start: " + subscription.getStart());
        subscriptionViewHolder.endView.setText("End: " + subscription.getEnd());
        // String concatenation, so a day count of 30 shows as "30 days".
        subscriptionViewHolder.daysView.setText(subscription.getDays() + " days");
        subscriptionViewHolder.statusView.setText(subscription.getStatus());
        // Matches are exact and case-sensitive: "COMPLETED" is green, "EXPIRED" is red, and
        // anything else, such as "completed" or "PENDING", is gray; a null status throws
        // NullPointerException at the first equals.
        subscriptionViewHolder.statusView.setTextColor(subscription.getStatus().equals("COMPLETED") ? Color.GREEN : subscription.getStatus().equals("EXPIRED") ? Color.RED : Color.GRAY);
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SubscriptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscription_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw, so the adapter needs a non-null list from its constructor.
        return subscriptions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindSubscription((SubscriptionViewHolder) viewHolder, position);
    }
}
