/*
 * Holds one response payload of string amounts, account fields, two int flags, a nested points
 * record and a list of bonus entries, and lets the whole tree travel between Android components as
 * a Parcel. A Parcel carries no field names, so each of the three classes writes its fields in
 * writeToParcel and reads them back in its Parcel constructor in exactly the same sequence. The
 * outer class hands IntegralMoneyBean to writeParcelable/readParcelable and BonusBean to
 * writeTypedList/createTypedArrayList. Apart from that path the beans are plain mutable holders
 * that never check or convert their values.
 */
package com.cyverel.module_home.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RemainBean implements Parcelable {

    /**
     * Used by the platform to rebuild a RemainBean from a Parcel; newArray only allocates an array
     * of the requested size whose slots are all null.
     */
    public static final Creator<RemainBean> CREATOR = new Creator<RemainBean>() {
        @Override
        public RemainBean createFromParcel(Parcel in) {
            return new RemainBean(in);
        }

        @Override
        public RemainBean[] newArray(int size) {
            return new RemainBean[size];
        }
    };

    /**
     * msg and safe_code are declared first but travel in the parcel after BonusId, so declaration
     * order does not fix parcel order.
     */
    private String msg;
    private String safe_code;

    private String user_name;
    private String password;
    private String reg_time;
    private String email;
    /**
     * All amounts, formatted or not, are kept as strings, so nothing here parses, rounds or
     * compares them, and a null amount comes back as null after a parcel round trip.
     */
    private String user_money;
    private String subtract_money;
    private String format_total_price;
    private String userMoney;
    private String useMoney;
    private String format_order_amount;
    private String order_amount;
    private String total_price;
    private String pay_id;
    /**
     * Stored and parceled as a plain int, so any value, not only 0 or 1, survives the round trip;
     * it is 0 when never set.
     */
    private int is_use_ye;
    private String useUsdMoney;
    private String userUsdMoney;
    /**
     * The capitalised name is used as it stands by the getter, the setter and both parcel methods.
     */
    private int BonusId;
    private IntegralMoneyBean integral_money;
    private List<BonusBean> bonus;

    /**
     * Leaves every String, bonus and integral_money null and both ints at 0 until setters run.
     */
    public RemainBean() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSafe_code() {
        return safe_code;
    }

    public void setSafe_code(String safe_code) {
        this.safe_code = safe_code;
    }

    public IntegralMoneyBean getIntegral_money() {
        return integral_money;
    }

    public void setIntegral_money(IntegralMoneyBean integral_money) {
        this.integral_money = integral_money;
    }

    /**
     * Each read must match the write at the same position in writeToParcel. If a field is added to
     * one side only, every later read picks up a neighbour's bytes, e.g. the string reads would
     * start consuming the data meant for the next field, and createTypedArrayList can then fail or
     * build garbage.
     */
    protected RemainBean(Parcel in) {
        user_name = in.readString();
        password = in.readString();
        reg_time = in.readString();
        email = in.readString();
        user_money = in.readString();
        subtract_money = in.readString();
        format_total_price = in.readString();
        userMoney = in.readString();
        useMoney = in.readString();
        format_order_amount = in.readString();
        order_amount = in.readString();
        total_price = in.readString();
        pay_id = in.readString();
        is_use_ye = in.readInt();
        useUsdMoney = in.readString();
        userUsdMoney = in.readString();
        BonusId = in.readInt();
        msg = in.readString();
        safe_code = in.readString();
        // Returns null when a null list was written, and an empty list for an empty one, so
        // callers must handle both after unparceling.
        bonus = in.createTypedArrayList(BonusBean.CREATOR);
        // The IntegralMoneyBean class loader lets the platform find that class and its CREATOR
        // from the name stored by writeParcelable; a null written there reads back as null.
        integral_money = in.readParcelable(IntegralMoneyBean.class.getClassLoader());
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getSubtract_money() {
        return subtract_money;
    }

    public void setSubtract_money(String subtract_money) {
        this.subtract_money = subtract_money;
    }

    public String getFormat_total_price() {
        return format_total_price;
    }

    public void setFormat_total_price(String format_total_price) {
        this.format_total_price = format_total_price;
    }

    public String getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public String getFormat_order_amount() {
        return format_order_amount;
    }

    public void setFormat_order_amount(String format_order_amount) {
        this.format_order_amount = format_order_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public int getIs_use_ye() {
        return is_use_ye;
    }

    public void setIs_use_ye(int is_use_ye) {
        this.is_use_ye = is_use_ye;
    }


    public String getUseUsdMoney() {
        return useUsdMoney;
    }

    public void setUseUsdMoney(String useUsdMoney) {
        this.useUsdMoney = useUsdMoney;
    }

    public String getUserUsdMoney() {
        return userUsdMoney;
    }

    public void setUserUsdMoney(String userUsdMoney) {
        this.userUsdMoney = userUsdMoney;
    }

    public int getBonusId() {
        return BonusId;
    }

    public void setBonusId(int bonusId) {
        BonusId = bonusId;
    }

    public List<BonusBean> getBonus() {
        return bonus;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getBonus.
     */
    public void setBonus(List<BonusBean> bonus) {
        this.bonus = bonus;
    }

    /**
     * flags are only forwarded to the nested IntegralMoneyBean; the strings and ints ignore them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_name);
        dest.writeString(password);
        dest.writeString(reg_time);
        dest.writeString(email);
        dest.writeString(user_money);
        dest.writeString(subtract_money);
        dest.writeString(format_total_price);
        dest.writeString(userMoney);
        dest.writeString(useMoney);
        dest.writeString(format_order_amount);
        dest.writeString(order_amount);
        dest.writeString(total_price);
        dest.writeString(pay_id);
        dest.writeInt(is_use_ye);
        dest.writeString(useUsdMoney);
        dest.writeString(userUsdMoney);
        dest.writeInt(BonusId);
        // Same order as the Parcel constructor reads
        dest.writeString(msg);
        dest.writeString(safe_code);
        // Writes the element count followed by each BonusBean through its own writeToParcel; a
        // null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(bonus);
        // Stores the class name before the contents, which is why the reading side needs a class
        // loader that can see IntegralMoneyBean.
        dest.writeParcelable(integral_money, flags);
    }

    /**
     * 0 tells the platform that no file descriptors are among the parceled contents, and the same
     * holds for the nested classes.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Its only constructor is the protected Parcel one, so ordinary code outside this package
     * obtains instances through CREATOR.
     */
    public static class IntegralMoneyBean implements Parcelable {

        private int is_use_integral;
        private int rank_points;
        /**
         * A double here, unlike the String order_amount of the outer class; the two are separate
         * fields and nothing links them.
         */
        private double order_amount;
        private double max_integral;
        private int real_integral;
        private String real_integral_money;
        private int is_show;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        /**
         * Reads two ints, two doubles, an int, a string and an int, matching the write order;
         * swapping a double and an int would misalign every value after it.
         */
        protected IntegralMoneyBean(Parcel in) {
            is_use_integral = in.readInt();
            rank_points = in.readInt();
            order_amount = in.readDouble();
            max_integral = in.readDouble();
            real_integral = in.readInt();
            real_integral_money = in.readString();
            is_show = in.readInt();
        }

        public static final Creator<IntegralMoneyBean> CREATOR = new Creator<IntegralMoneyBean>() {
            @Override
            public IntegralMoneyBean createFromParcel(Parcel in) {
                return new IntegralMoneyBean(in);
            }

            @Override
            public IntegralMoneyBean[] newArray(int size) {
                return new IntegralMoneyBean[size];
            }
        };

        public int getIs_use_integral() {
            return is_use_integral;
        }

        public void setIs_use_integral(int is_use_integral) {
            this.is_use_integral = is_use_integral;
        }

        public int getRank_points() {
            return rank_points;
        }

        public void setRank_points(int rank_points) {
            this.rank_points = rank_points;
        }

        public double getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(double order_amount) {
            this.order_amount = order_amount;
        }

        public double getMax_integral() {
            return max_integral;
        }

        public void setMax_integral(double max_integral) {
            this.max_integral = max_integral;
        }

        public int getReal_integral() {
            return real_integral;
        }

        public void setReal_integral(int real_integral) {
            this.real_integral = real_integral;
        }

        public String getReal_integral_money() {
            return real_integral_money;
        }

        public void setReal_integral_money(String real_integral_money) {
            this.real_integral_money = real_integral_money;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with the Parcel constructor above, including is_show last, although
         * is_show is declared and accessed first.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(is_use_integral);
            dest.writeInt(rank_points);
            dest.writeDouble(order_amount);
            dest.writeDouble(max_integral);
            dest.writeInt(real_integral);
            dest.writeString(real_integral_money);
            dest.writeInt(is_show);
        }
    }

    /**
     * Ten string fields with the same protected-only construction; instances arrive as elements of
     * the outer bonus list.
     */
    public static class BonusBean implements Parcelable {

        private String type_id;
        private String type_name;
        private String type_money;
        private String bonus_id;
        private String use_end_date;
        private String end_by_day;
        private String use_end_type;
        private String min_goods_amount;
        private String send_day;
        private String expired_time;

        /**
         * Reads the ten strings in declaration order, which must match writeToParcel below.
         */
        protected BonusBean(Parcel in) {
            type_id = in.readString();
            type_name = in.readString();
            type_money = in.readString();
            bonus_id = in.readString();
            use_end_date = in.readString();
            end_by_day = in.readString();
            use_end_type = in.readString();
            min_goods_amount = in.readString();
            send_day = in.readString();
            expired_time = in.readString();
        }

        public static final Creator<BonusBean> CREATOR = new Creator<BonusBean>() {
            @Override
            public BonusBean createFromParcel(Parcel in) {
                return new BonusBean(in);
            }

            @Override
            public BonusBean[] newArray(int size) {
                return new BonusBean[size];
            }
        };

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getType_money() {
            return type_money;
        }

        public void setType_money(String type_money) {
            this.type_money = type_money;
        }

        public String getBonus_id() {
            return bonus_id;
        }

        public void setBonus_id(String bonus_id) {
            this.bonus_id = bonus_id;
        }

        public String getUse_end_date() {
            return use_end_date;
        }

        public void setUse_end_date(String use_end_date) {
            this.use_end_date = use_end_date;
        }

        public String getEnd_by_day() {
            return end_by_day;
        }

        public void setEnd_by_day(String end_by_day) {
            this.end_by_day = end_by_day;
        }

        public String getUse_end_type() {
            return use_end_type;
        }

        public void setUse_end_type(String use_end_type) {
            this.use_end_type = use_end_type;
        }

        public String getMin_goods_amount() {
            return min_goods_amount;
        }

        public void setMin_goods_amount(String min_goods_amount) {
            this.min_goods_amount = min_goods_amount;
        }

        public String getSend_day() {
            return send_day;
        }

        public void setSend_day(String send_day) {
            this.send_day = send_day;
        }

        public String getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same ten strings in the same sequence as the constructor reads them; any null field is
         * written and restored as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type_id);
            dest.writeString(type_name);
            dest.writeString(type_money);
            dest.writeString(bonus_id);
            dest.writeString(use_end_date);
            dest.writeString(end_by_day);
            dest.writeString(use_end_type);
            dest.writeString(min_goods_amount);
            dest.writeString(send_day);
            dest.writeString(expired_time);
        }
    }
}
