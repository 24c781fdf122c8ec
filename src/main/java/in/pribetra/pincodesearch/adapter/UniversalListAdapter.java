/*
 * Lists search results in a RecyclerView, with the search text highlighted inside office name,
 * delivery status and taluk. Each Item carries its own search string, which onBindViewHolder hands
 * to setSearchTextHighlightSimpleHtml; that helper wraps every case-insensitive match in HTML and
 * renders it through Html.fromHtml. The pincode column is shown plain, and row clicks report the
 * position to the listener.
 */
package in.pribetra.pincodesearch.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.pribetra.pincodesearch.R;
import in.pribetra.pincodesearch.model.Item;
import in.pribetra.pincodesearch.utils.CustomItemClickListener;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class UniversalListAdapter extends RecyclerView.Adapter<UniversalListAdapter.ViewHolder> {

    Context mContext;
    ArrayList<Item> universalData;
    CustomItemClickListener listener;
    String searchStr;

    public UniversalListAdapter(ArrayList<Item> universalData, Context mContext, CustomItemClickListener listener){
        this.universalData = universalData;
        this.mContext=mContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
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
        Item rowItem = universalData.get(position);
        // Read per row, so rows may highlight different terms; the field keeps the value from the
        // last bound row.
        searchStr = rowItem.getSearchStr();

        setSearchTextHighlightSimpleHtml(holder.text_office_name, rowItem.getOfficeName(), searchStr);
        setSearchTextHighlightSimpleHtml(holder.text_delivery_status, rowItem.getDeliveryStatus(), searchStr);
        setSearchTextHighlightSimpleHtml(holder.text_taluk_name, rowItem.getTaluk(), searchStr);
        holder.text_pincode.setText(rowItem.getPincode());

    }

    @Override
    public int getItemCount() {
        return universalData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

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

    private static void setSearchTextHighlightSimpleHtml(TextView myTextView, String text, String textToHighlight) {

        // Single quotes are stripped from the search term first, so o'k highlights ok; a null term
        // throws here, before the try.
        String highlightText = textToHighlight.replace("\'","");
        try {

            // API 24 and newer get a background-coloured span parsed with FROM_HTML_MODE_LEGACY,
            // while older versions colour the text itself with a font tag.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {

                // Pattern.quote makes the term literal and $1 re-inserts the matched text in its
                // own case: Main Road with the term ma becomes a highlighted Ma followed by in
                // Road.
                text = text.replaceAll("(?i)("+Pattern.quote(highlightText)+")", "<span style=\"background-color:#FCFF48;\"><b>$1</b></span>");
                myTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {

                text = text.replaceAll("(?i)("+Pattern.quote(highlightText)+")", "<b><font color=#FCFF48>$1</font></b>");
                myTextView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
            }


        } catch (Exception e){
            // On any failure the view still gets a value, falling back to setting the current text
            // string directly without HTML parsing.
            myTextView.setText(text);
        }
    }
}
