package in.pribetra.pincodesearch.model;

/** A drop-down suggestion of AutoCompleteAdapter: a pincode and its office. */
public class Pincode {

    private final String pincode;
    private final String office;

    public Pincode(String pincode, String office) {
        this.pincode = pincode;
        this.office = office;
    }

    public String getPincode() {
        return pincode;
    }

    public String getOffice() {
        return office;
    }
}
