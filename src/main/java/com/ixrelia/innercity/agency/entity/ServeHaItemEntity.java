/*
 * Data row that can be passed between Android components as a Parcelable. It holds names and a
 * code as strings, average sale and rent prices as strings, and sale and rent percentages as
 * doubles. writeToParcel and the Parcel constructor must handle the fields in the same order and
 * with the same types, because a Parcel is read back by position. Android rebuilds instances and
 * arrays through CREATOR.
 */
package com.ixrelia.innercity.agency.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrelia.innercity.agency.base.BaseEntity;

/**
 * Description: ServeHaItemEntity
 */
public class ServeHaItemEntity extends BaseEntity implements Parcelable{

    String distName;
    String haCode;
    String haName;
    String streetName;
    /**
     * Average prices are kept as strings, while the matching percentages are doubles.
     */
    String saleAvgPrice;
    double salePercent;
    String rentAvgPrice;
    double rentPercent;

    /**
     * Reads in exactly the order writeToParcel writes: five strings, a double, a string, a double.
     * A new field must be added at the same position here and in writeToParcel, otherwise every
     * later read takes the wrong value.
     */
    protected ServeHaItemEntity(Parcel in) {
        distName = in.readString();
        haCode = in.readString();
        haName = in.readString();
        streetName = in.readString();
        saleAvgPrice = in.readString();
        salePercent = in.readDouble();
        rentAvgPrice = in.readString();
        rentPercent = in.readDouble();
    }

    /**
     * Android finds this public static field by name when it unparcels the class.
     */
    public static final Creator<ServeHaItemEntity> CREATOR = new Creator<ServeHaItemEntity>() {
        @Override
        public ServeHaItemEntity createFromParcel(Parcel in) {
            return new ServeHaItemEntity(in);
        }

        @Override
        public ServeHaItemEntity[] newArray(int size) {
            return new ServeHaItemEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(distName);
        dest.writeString(haCode);
        dest.writeString(haName);
        dest.writeString(streetName);
        dest.writeString(saleAvgPrice);
        dest.writeDouble(salePercent);
        dest.writeString(rentAvgPrice);
        dest.writeDouble(rentPercent);
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public String getHaCode() {
        return haCode;
    }

    public void setHaCode(String haCode) {
        this.haCode = haCode;
    }

    public String getHaName() {
        return haName;
    }

    public void setHaName(String haName) {
        this.haName = haName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getSaleAvgPrice() {
        return saleAvgPrice;
    }

    public void setSaleAvgPrice(String saleAvgPrice) {
        this.saleAvgPrice = saleAvgPrice;
    }

    public double getSalePercent() {
        return salePercent;
    }

    public void setSalePercent(double salePercent) {
        this.salePercent = salePercent;
    }

    public String getRentAvgPrice() {
        return rentAvgPrice;
    }

    public void setRentAvgPrice(String rentAvgPrice) {
        this.rentAvgPrice = rentAvgPrice;
    }

    public double getRentPercent() {
        return rentPercent;
    }

    public void setRentPercent(double rentPercent) {
        this.rentPercent = rentPercent;
    }
}
