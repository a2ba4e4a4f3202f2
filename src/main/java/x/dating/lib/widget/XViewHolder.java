package x.dating.lib.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import x.dating.lib.inject.XInject;

/**
 * A ViewHolder whose subclasses declare @XView fields and @XClick methods; they are bound to
 * itemView here.
 */
public class XViewHolder extends RecyclerView.ViewHolder {

    public XViewHolder(View itemView) {
        super(itemView);
        XInject.getInstance().inject(this, itemView);
    }
}
