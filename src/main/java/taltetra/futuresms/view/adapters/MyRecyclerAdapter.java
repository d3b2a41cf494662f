/*
 * Generic RecyclerView adapter that creates no view holders and reports zero items, so a
 * RecyclerView using it binds nothing. setCallback accepts a callback but does not keep it.
 */
package taltetra.futuresms.view.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class MyRecyclerAdapter<A extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<A> {

    @Override
    public A onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(A holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void setCallback(RecyclerInterface callback) {

    }
}
