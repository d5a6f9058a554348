/*
 * Shared fields of a market charge record, made Parcelable so it can be passed between Android
 * components. writeToParcel writes the fields in one fixed order, and the package-private Parcel
 * constructor reads them in the same order. MarketChargeEntity and MarketChargeDetailEntity call
 * these first and then append their own fields, so the base sequence must stay identical in both
 * methods or every subclass value is read from the wrong position. Otherwise, values are stored
 * and returned as given, with no validation.
 */
package com.pelrorio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MarketChargeBaseEntity implements Parcelable {
    private String address;
    private String contact;
    private int count;
    /**
     * Times such as create_time, pay_time, deliver_time and receive_time are plain strings; this
     * class neither parses nor checks their format, and any of them may be null.
     */
    private String create_time;
    private int custom_sign_charge;
    private String deliver_time;
    private int expert_sign_charge;
    private int expert_user_sign;
    /**
     * express is a nested ExpressEntity object, while express_company is a separate int and
     * express_number a separate string; nothing here keeps them consistent with each other.
     */
    private ExpressEntity express;
    private int express_company;
    private String express_number;
    private String extra;
    private int id;
    private boolean is_comment;
    private boolean is_reality_goods;
    private boolean is_sign_design;
    private String order_no;
    private int pay_method;
    private String pay_time;
    private String phone;
    private String pingpp_no;
    /**
     * price and the three sign-related int fields are stored as given, with no unit conversion or
     * range check in this class.
     */
    private int price;
    private String receive_time;
    private String sign_name;
    /**
     * Gson fills statusX from the JSON key status, so renaming this field leaves the data format
     * unchanged, while removing the annotation would stop Gson from filling it.
     */
    @SerializedName("status")
    private String statusX;
    private int user;

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public int getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getCustom_sign_charge() {
        return custom_sign_charge;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public int getExpert_sign_charge() {
        return expert_sign_charge;
    }

    public int getExpert_user_sign() {
        return expert_user_sign;
    }

    public ExpressEntity getExpress() {
        return express;
    }

    public int getExpress_company() {
        return express_company;
    }

    public String getExpress_number() {
        return express_number;
    }

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getPay_method() {
        return pay_method;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPhone() {
        return phone;
    }

    public String getPingpp_no() {
        return pingpp_no;
    }

    public int getPrice() {
        return price;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public String getSign_name() {
        return sign_name;
    }

    public String getStatusX() {
        return statusX;
    }

    public int getUser() {
        return user;
    }

    public boolean isIs_comment() {
        return is_comment;
    }

    public boolean isIs_reality_goods() {
        return is_reality_goods;
    }

    public boolean isIs_sign_design() {
        return is_sign_design;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCustom_sign_charge(int custom_sign_charge) {
        this.custom_sign_charge = custom_sign_charge;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public void setExpert_sign_charge(int expert_sign_charge) {
        this.expert_sign_charge = expert_sign_charge;
    }

    public void setExpert_user_sign(int expert_user_sign) {
        this.expert_user_sign = expert_user_sign;
    }

    public void setExpress(ExpressEntity express) {
        this.express = express;
    }

    public void setExpress_company(int express_company) {
        this.express_company = express_company;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_comment(boolean is_comment) {
        this.is_comment = is_comment;
    }

    public void setIs_reality_goods(boolean is_reality_goods) {
        this.is_reality_goods = is_reality_goods;
    }

    public void setIs_sign_design(boolean is_sign_design) {
        this.is_sign_design = is_sign_design;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPingpp_no(String pingpp_no) {
        this.pingpp_no = pingpp_no;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public void setStatusX(String statusX) {
        this.statusX = statusX;
    }

    public void setUser(int user) {
        this.user = user;
    }

    /**
     * Package-private, so only classes in com.pelrorio.model, such as the two subclasses and
     * CREATOR, can call it. The read order mirrors writeToParcel: id, create_time, pay_time,
     * price, sign_name, extra, order_no, pingpp_no, address, contact, phone, statusX, user,
     * pay_method, count, the three sign fields, express_company, express_number, deliver_time,
     * receive_time, the three flags, and finally express.
     */
    MarketChargeBaseEntity(Parcel parcel) {
        id = parcel.readInt();
        create_time = parcel.readString();
        pay_time = parcel.readString();
        price = parcel.readInt();
        sign_name = parcel.readString();
        extra = parcel.readString();
        order_no = parcel.readString();
        pingpp_no = parcel.readString();
        address = parcel.readString();
        contact = parcel.readString();
        phone = parcel.readString();
        statusX = parcel.readString();
        user = parcel.readInt();
        pay_method = parcel.readInt();
        count = parcel.readInt();
        expert_sign_charge = parcel.readInt();
        expert_user_sign = parcel.readInt();
        custom_sign_charge = parcel.readInt();
        express_company = parcel.readInt();
        express_number = parcel.readString();
        deliver_time = parcel.readString();
        receive_time = parcel.readString();
        // Each boolean travels as an int, and only the exact value 1 reads back as true. For
        // example, true is written as 1 and 1 == 1 gives true, while 0 or any other value gives
        // false.
        is_reality_goods = parcel.readInt() == 1;
        is_sign_design = parcel.readInt() == 1;
        is_comment = parcel.readInt() == 1;
        // Read last because writeToParcel writes it last; subclass constructors start reading
        // their own fields right after this.
        express = parcel.readParcelable(ExpressEntity.class.getClassLoader());
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the Parcel layout, and subclasses call this first and then append
     * their fields after express. Inserting a field in the middle therefore requires the same
     * insertion, at the same position, in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(create_time);
        dest.writeString(pay_time);
        dest.writeInt(price);
        dest.writeString(sign_name);
        dest.writeString(extra);
        dest.writeString(order_no);
        dest.writeString(pingpp_no);
        dest.writeString(address);
        dest.writeString(contact);
        dest.writeString(phone);
        dest.writeString(statusX);
        dest.writeInt(user);
        dest.writeInt(pay_method);
        dest.writeInt(count);
        dest.writeInt(expert_sign_charge);
        dest.writeInt(expert_user_sign);
        dest.writeInt(custom_sign_charge);
        dest.writeInt(express_company);
        dest.writeString(express_number);
        dest.writeString(deliver_time);
        dest.writeString(receive_time);
        // Mirrors the int reads in the constructor: 1 for true, 0 for false.
        dest.writeInt(is_reality_goods ? 1 : 0);
        dest.writeInt(is_sign_design ? 1 : 0);
        dest.writeInt(is_comment ? 1 : 0);
        // writeParcelable records the class name before the object, which lets readParcelable
        // rebuild ExpressEntity with its class loader; a null express is written as a null marker
        // and reads back as null.
        dest.writeParcelable(express, flags);
    }

    /**
     * createFromParcel always returns a new MarketChargeBaseEntity built by the Parcel
     * constructor; newArray only allocates an empty array of the given size.
     */
    public static final Creator<MarketChargeBaseEntity> CREATOR = new Creator<MarketChargeBaseEntity>() {
        @Override
        public MarketChargeBaseEntity createFromParcel(Parcel parcel) {
            return new MarketChargeBaseEntity(parcel);
        }

        @Override
        public MarketChargeBaseEntity[] newArray(int size) {
            return new MarketChargeBaseEntity[size];
        }
    };
}
