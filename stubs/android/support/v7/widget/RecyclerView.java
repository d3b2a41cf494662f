package android.support.v7.widget;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's RecyclerView (not served by Maven Central): only the adapter
 * and view holder types that the app's adapter extends.
 */
public class RecyclerView {

    /**
     * Not a ViewGroup here, unlike the real RecyclerView.
     */
    public abstract static class ViewHolder {
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }
}
