package in.pribetra.pincodesearch.model;

/** A search result: the office row and the text that was searched, which the list highlights. */
public class Item extends Fav {

    private final String searchStr;

    public Item(String id, String officeName, String pincode, String officeType, String deliveryStatus,
                String taluk, String districtName, String stateName, String telephone,
                String relatedSubOffice, String relatedHeadOffice, String searchStr) {
        super(id, officeName, pincode, officeType, deliveryStatus, taluk, districtName, stateName,
                telephone, relatedSubOffice, relatedHeadOffice);
        this.searchStr = searchStr;
    }

    public String getSearchStr() {
        return searchStr;
    }
}
