package in.pribetra.pincodesearch.utils;

/** Called by CustomSpinner with the picked item and its position in the list it was given. */
public interface OnSpinerItemClick {
    void onClick(String item, int position);
}
