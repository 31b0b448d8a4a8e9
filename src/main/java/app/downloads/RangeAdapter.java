/*
 * Lists episode ranges as tappable labels and reports which one was tapped. Each bind wires the
 * row to onRangeClick with its position, which stores it in selectedIndex, sets selected, and
 * forwards the index to OnRangeSelectedListener.
 */
package app.downloads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Ranges;

import java.util.List;

public class RangeAdapter extends RecyclerView.Adapter {

    public List ranges;
    Context context;

    private OnRangeSelectedListener listener;

    private Boolean selected = false;

    /**
     * Starts at 0 and afterwards holds the most recently tapped position.
     */
    private int selectedIndex;

    public interface OnRangeSelectedListener {
        void onRangeSelected(int position);
    }

    public RangeAdapter(List ranges, Context context, OnRangeSelectedListener listener) {
        this.context = context;
        this.ranges = ranges;
        this.listener = listener;
        // Initialize the selected index to 0 (first item)
        selectedIndex = 0;
    }
    private void onRangeClick(int position,View v){
        selected = true;
        selectedIndex = position;
        listener.onRangeSelected(selectedIndex);
    }

    public void bindRange(RangeViewHolder holder, int position){
        // With a null list the row is left unbound.
        if (ranges != null) {
            Ranges range = (Ranges) ranges.get(position);
            holder.epsView.setText(range.getEps());
            // The position is captured at bind time, so a tap reports the index this holder was
            // last bound to.
            holder.itemView.setOnClickListener(v -> onRangeClick(position,v));
        }
    }

    @Override
    public RangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_range, parent, false);
        return new RangeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ranges.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRange((RangeViewHolder) holder,position);
    }


    public static class RangeViewHolder extends RecyclerView.ViewHolder {

        public TextView epsView;

        public RangeViewHolder(View v) {
            super(v);
            epsView = v.findViewById(R.id.eps_range);
        }
    }
}
