package in.pribetra.pincodesearch.utils;

import android.view.View;

/** Called by the list adapters with the tapped row's view and its adapter position. */
public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
