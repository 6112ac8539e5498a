/*
 * Describes one trade record and can travel between Android components as a Parcelable. It holds
 * property location, area, floor, price, status, customer contact, contract and loan amounts, and
 * notes. writeToParcel and the Parcel constructor walk the fields in one shared order that differs
 * from declaration order: the two note fields come right after stno, and the sale flag comes last
 * as a single byte. Any new field must be added at the same position in both methods.
 */
package com.ixrelia.innercity.agency.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrelia.innercity.agency.base.BaseEntity;

@SuppressWarnings("unused")
public class TradeItemEntity extends BaseEntity implements Parcelable {

    private String tradeId;
    private String dealCode;
    private String distName;
    private String streetName;
    private String stno;
    private String haName;
    /**
     * Area is a float, and floor and height are ints, so each one is written with its own typed
     * Parcel call.
     */
    private float bldgArea;
    private int floor;
    private int height;
    /**
     * Price, contract price and loan amount are kept as strings.
     */
    private String price;
    private int status;
    private String customerName;
    private String customerTel;
    private String contractPrice;
    private String updateTime;
    private String agencyNote;
    private String bankNote;
    private String loanAmount;
    /**
     * true for a sale and false for a lease. Set by the list screen, not sent by the server.
     */
    private boolean sale;

    public boolean isSale() {
        return sale;
    }

    public void setSale(boolean sale) {
        this.sale = sale;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    /**
     * Returns the same shared CREATOR instance that is declared below.
     */
    public static Creator<TradeItemEntity> getCREATOR() {
        return CREATOR;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
    public String getTradeId() {
        return tradeId;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }
    public String getDealCode() {
        return dealCode;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }
    public String getDistName() {
        return distName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }
    public String getStreetName() {
        return streetName;
    }

    public void setStno(String stno) {
        this.stno = stno;
    }
    public String getStno() {
        return stno;
    }

    public void setHaName(String haName) {
        this.haName = haName;
    }
    public String getHaName() {
        return haName;
    }

    public void setBldgArea(float bldgArea) {
        this.bldgArea = bldgArea;
    }
    public float getBldgArea() {
        return bldgArea;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }
    public int getFloor() {
        return floor;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    public int getHeight() {
        return height;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getPrice() {
        return price;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }
    public String getCustomerTel() {
        return customerTel;
    }

    public void setContractPrice(String contractPrice) {
        this.contractPrice = contractPrice;
    }
    public String getContractPrice() {
        return contractPrice;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public String getUpdateTime() {
        return updateTime;
    }



    /**
     * The no-argument constructor leaves every field at its default value (null, 0 or false), so
     * the object can be filled field by field through the setters.
     */
    public TradeItemEntity() {
    }





    public String getAgencyNote() {
        return agencyNote;
    }

    public void setAgencyNote(String agencyNote) {
        this.agencyNote = agencyNote;
    }

    public String getBankNote() {
        return bankNote;
    }

    public void setBankNote(String bankNote) {
        this.bankNote = bankNote;
    }



    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is tradeId, dealCode, distName, streetName, stno, agencyNote, bankNote,
     * haName, then the numeric fields and the remaining strings, with sale last. The constructor
     * below must mirror it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tradeId);
        dest.writeString(dealCode);
        dest.writeString(distName);
        dest.writeString(streetName);
        dest.writeString(stno);
        dest.writeString(agencyNote);
        dest.writeString(bankNote);
        dest.writeString(haName);
        dest.writeFloat(bldgArea);
        dest.writeInt(floor);
        dest.writeInt(height);
        dest.writeString(price);
        dest.writeInt(status);
        dest.writeString(customerName);
        dest.writeString(customerTel);
        dest.writeString(contractPrice);
        dest.writeString(updateTime);
        dest.writeString(loanAmount);
        // Writes 1 for true and 0 for false. The constructor reads any nonzero byte as true.
        dest.writeByte(sale ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read the same types in the same order as writeToParcel. A mismatch shifts every later
     * read onto the wrong data. For example, reading floor with readFloat instead of readInt would
     * give a wrong floor, and the reads after it would also be misaligned.
     */
    protected TradeItemEntity(Parcel in) {
        tradeId = in.readString();
        dealCode = in.readString();
        distName = in.readString();
        streetName = in.readString();
        stno = in.readString();
        agencyNote = in.readString();
        bankNote = in.readString();
        haName = in.readString();
        bldgArea = in.readFloat();
        floor = in.readInt();
        height = in.readInt();
        price = in.readString();
        status = in.readInt();
        customerName = in.readString();
        customerTel = in.readString();
        contractPrice = in.readString();
        updateTime = in.readString();
        loanAmount = in.readString();
        sale = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name. newArray only allocates the array, leaving
     * every slot null.
     */
    public static final Parcelable.Creator<TradeItemEntity> CREATOR = new Parcelable.Creator<TradeItemEntity>() {
        @Override
        public TradeItemEntity createFromParcel(Parcel source) {
            return new TradeItemEntity(source);
        }

        @Override
        public TradeItemEntity[] newArray(int size) {
            return new TradeItemEntity[size];
        }
    };

}
