package sa.dallevex.vendor.services.model;

import java.io.Serializable;

/**
 * A place picked on the map: its address text and coordinates. It only travels between screens
 * as an Intent extra, so it has no JSON form.
 */
public class AddressModel implements Serializable {

    String address = null;
    double latitude = 0;
    double longitude = 0;

    public AddressModel() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
