/*
 * Shows saved favourite entries in a RecyclerView, one list_item row per Fav with office name,
 * delivery status, taluk and pincode. Row clicks go to the supplied CustomItemClickListener with
 * the row's position, so the caller decides what a click does. The list passed in is stored by
 * reference, so the adapter shows whatever that list holds when rows are bound.
 */
package in.pribetra.pincodesearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.model.Fav;
import in.pribetra.pincodesearch.utils.CustomItemClickListener;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    Context mContext;
    ArrayList<Fav> favArrayList;
    CustomItemClickListener listener;
    String searchStr;

    public FavoriteAdapter(ArrayList<Fav> favArrayList, Context mContext, CustomItemClickListener listener){
        this.favArrayList = favArrayList;
        this.mContext=mContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // One listener is made per created holder, and the position is read at click time because
        // a recycled holder is rebound to different rows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, viewHolder.getPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binds by position into favArrayList, and getItemCount reads the same list, which keeps
        // the two in step.
        Fav favItem = favArrayList.get(position);
        holder.text_office_name.setText(favItem.getOfficeName());
        holder.text_delivery_status.setText(favItem.getDeliveryStatus());
        holder.text_taluk_name.setText(favItem.getTaluk());
        holder.text_pincode.setText(favItem.getPincode());
    }

    @Override
    public int getItemCount() {
        return favArrayList.size();
    }

    /**
     * Looks up the four TextViews once per row view, so binding needs no further findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView text_office_name;
        TextView text_delivery_status;
        TextView text_taluk_name;
        TextView text_pincode;

        ViewHolder(View itemView) {
            super(itemView);

            text_office_name = itemView.findViewById(R.id.text_office_name);
            text_delivery_status = itemView.findViewById(R.id.text_delivery_status);
            text_taluk_name = itemView.findViewById(R.id.text_taluk_name);
            text_pincode = itemView.findViewById(R.id.text_pincode);

        }
    }
}
