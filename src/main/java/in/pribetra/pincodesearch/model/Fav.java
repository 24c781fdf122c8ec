/*
 * Immutable holder for one office's fields, all kept as strings exactly as given and unchecked, so
 * any of them may be null. Item extends it with the searched text.
 */
package in.pribetra.pincodesearch.model;

/** One post office row: a stored favourite, and the base of a search result Item. */
public class Fav {

    /**
     * Held as text, though the favourites table stores _id as an integer.
     */
    private final String id;
    private final String officeName;
    private final String pincode;
    private final String officeType;
    private final String deliveryStatus;
    private final String taluk;
    private final String districtName;
    private final String stateName;
    private final String telephone;
    private final String relatedSubOffice;
    private final String relatedHeadOffice;

    /**
     * Parameters follow the column order of the favourites table; since all are strings, swapping
     * two still compiles, so callers must keep this order.
     */
    public Fav(String id, String officeName, String pincode, String officeType, String deliveryStatus,
               String taluk, String districtName, String stateName, String telephone,
               String relatedSubOffice, String relatedHeadOffice) {
        this.id = id;
        this.officeName = officeName;
        this.pincode = pincode;
        this.officeType = officeType;
        this.deliveryStatus = deliveryStatus;
        this.taluk = taluk;
        this.districtName = districtName;
        this.stateName = stateName;
        this.telephone = telephone;
        this.relatedSubOffice = relatedSubOffice;
        this.relatedHeadOffice = relatedHeadOffice;
    }

    public String getId() {
        return id;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getPincode() {
        return pincode;
    }

    public String getOfficeType() {
        return officeType;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getTaluk() {
        return taluk;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getRelatedSubOffice() {
        return relatedSubOffice;
    }

    public String getRelatedHeadOffice() {
        return relatedHeadOffice;
    }
}
