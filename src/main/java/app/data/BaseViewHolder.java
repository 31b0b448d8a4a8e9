package app.data;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Base list holder: bind(position) first lets the subclass reset the views it reuses.
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected void clear() {
    }

    protected void onRecycled() {
    }

    public void bind(int position) {
        clear();
        onRecycled();
    }
}
