package com.iot.glb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款产品
 */
public class Product implements Parcelable {

    /**
     * Declaration order does not matter here. What matters is that writeToParcel and
     * Product(Parcel) list the fields in the same order as each other.
     */
    private String id;
    private String name;
    private String company;
    private String remark;
    private String apply;
    private String applycondition;
    private String applyexplain;
    private String applyimagepath;
    private String createdate;
    private String creditdate;
    private String defalutcreditdate;
    private String defaultmoney;
    private String defaulttarget;
    private String imageclickid;
    private String interesttype;
    private String joincount;
    private String monthinterest;
    private String monthmoney;
    private String producttypeid;
    private String proof;
    private String ratearea;
    private String recommendDesc;
    private String templet;
    private String templetid;
    private String totalinterest;
    private String weixindetail;
    private String imagepath;
    private String rate;
    private String ratetype;
    private String target;
    private String jumptype;
    private String androidtarget;
    private String buttonname;
    private String repaymenttype;
    private String phone;
    private String tips;
    /**
     * These ints read 0 when absent from the response, so a 0 amount is indistinguishable from a
     * missing one.
     */
    private int creditmaxamount;
    private int creditminamount;
    private int usetime;
    private ArrayList<InterestList> interest;
    private List<ProductLiucheng> process;

    /**
     * Needed besides Product(Parcel). Otherwise that would be the only constructor, and no plain
     * instance could be created.
     */
    public Product() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRemark() {
        return remark;
    }

    public String getApply() {
        return apply;
    }

    public String getApplycondition() {
        return applycondition;
    }

    public String getApplyexplain() {
        return applyexplain;
    }

    public String getApplyimagepath() {
        return applyimagepath;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getCreditdate() {
        return creditdate;
    }

    public String getDefalutcreditdate() {
        return defalutcreditdate;
    }

    public void setDefalutcreditdate(String defalutcreditdate) {
        this.defalutcreditdate = defalutcreditdate;
    }

    public String getDefaultmoney() {
        return defaultmoney;
    }

    public void setDefaultmoney(String defaultmoney) {
        this.defaultmoney = defaultmoney;
    }

    public String getDefaulttarget() {
        return defaulttarget;
    }

    public String getImageclickid() {
        return imageclickid;
    }

    public void setImageclickid(String imageclickid) {
        this.imageclickid = imageclickid;
    }

    public String getInteresttype() {
        return interesttype;
    }

    public String getJoincount() {
        return joincount;
    }

    public String getMonthinterest() {
        return monthinterest;
    }

    public String getMonthmoney() {
        return monthmoney;
    }

    public String getProducttypeid() {
        return producttypeid;
    }

    public String getProof() {
        return proof;
    }

    public String getRatearea() {
        return ratearea;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public String getTemplet() {
        return templet;
    }

    public String getTempletid() {
        return templetid;
    }

    public String getTotalinterest() {
        return totalinterest;
    }

    public String getWeixindetail() {
        return weixindetail;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getRate() {
        return rate;
    }

    public String getRatetype() {
        return ratetype;
    }

    public String getTarget() {
        return target;
    }

    public String getJumptype() {
        return jumptype;
    }

    public String getAndroidtarget() {
        return androidtarget;
    }

    public String getButtonname() {
        return buttonname;
    }

    public String getRepaymenttype() {
        return repaymenttype;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getCreditmaxamount() {
        return creditmaxamount;
    }

    public int getCreditminamount() {
        return creditminamount;
    }

    public void setUsetime(int usetime) {
        this.usetime = usetime;
    }

    public ArrayList<InterestList> getInterest() {
        return interest;
    }

    public List<ProductLiucheng> getProcess() {
        return process;
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset string fields come back as null after the round trip.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(company);
        dest.writeString(remark);
        dest.writeString(apply);
        dest.writeString(applycondition);
        dest.writeString(applyexplain);
        dest.writeString(applyimagepath);
        dest.writeString(createdate);
        dest.writeString(creditdate);
        dest.writeString(defalutcreditdate);
        dest.writeString(defaultmoney);
        dest.writeString(defaulttarget);
        dest.writeString(imageclickid);
        dest.writeString(interesttype);
        dest.writeString(joincount);
        dest.writeString(monthinterest);
        dest.writeString(monthmoney);
        dest.writeString(producttypeid);
        dest.writeString(proof);
        dest.writeString(ratearea);
        dest.writeString(recommendDesc);
        dest.writeString(templet);
        dest.writeString(templetid);
        dest.writeString(totalinterest);
        dest.writeString(weixindetail);
        dest.writeString(imagepath);
        dest.writeString(rate);
        dest.writeString(ratetype);
        dest.writeString(target);
        dest.writeString(jumptype);
        dest.writeString(androidtarget);
        dest.writeString(buttonname);
        dest.writeString(repaymenttype);
        dest.writeString(phone);
        dest.writeString(tips);
        dest.writeInt(creditmaxamount);
        dest.writeInt(creditminamount);
        dest.writeInt(usetime);
        // writeTypedList writes each element through its own writeToParcel, so InterestList must
        // be Parcelable. It is read back with createTypedArrayList and InterestList.CREATOR.
        dest.writeTypedList(interest);
        // writeList writes each element tagged by its type, so ProductLiucheng items must be a
        // type Parcel can write. They are read back with readArrayList.
        dest.writeList(process);
    }

    /**
     * Reads in exactly the writeToParcel order. A mismatch assigns values to the wrong fields or
     * fails when the ints and lists are read.
     */
    protected Product(Parcel in) {
        id = in.readString();
        name = in.readString();
        company = in.readString();
        remark = in.readString();
        apply = in.readString();
        applycondition = in.readString();
        applyexplain = in.readString();
        applyimagepath = in.readString();
        createdate = in.readString();
        creditdate = in.readString();
        defalutcreditdate = in.readString();
        defaultmoney = in.readString();
        defaulttarget = in.readString();
        imageclickid = in.readString();
        interesttype = in.readString();
        joincount = in.readString();
        monthinterest = in.readString();
        monthmoney = in.readString();
        producttypeid = in.readString();
        proof = in.readString();
        ratearea = in.readString();
        recommendDesc = in.readString();
        templet = in.readString();
        templetid = in.readString();
        totalinterest = in.readString();
        weixindetail = in.readString();
        imagepath = in.readString();
        rate = in.readString();
        ratetype = in.readString();
        target = in.readString();
        jumptype = in.readString();
        androidtarget = in.readString();
        buttonname = in.readString();
        repaymenttype = in.readString();
        phone = in.readString();
        tips = in.readString();
        creditmaxamount = in.readInt();
        creditminamount = in.readInt();
        usetime = in.readInt();
        // A null list was written as length -1 and comes back as null, not as an empty list.
        interest = in.createTypedArrayList(InterestList.CREATOR);
        // The class loader of ProductLiucheng lets its elements be resolved while unparcelling.
        // The returned ArrayList is assigned to the List field.
        process = in.readArrayList(ProductLiucheng.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild a Product from a Parcel, so it has to stay
     * public static final and be named CREATOR.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            // Used when Parcel reads an array of Product. The elements are null until filled.
            return new Product[size];
        }
    };
}
