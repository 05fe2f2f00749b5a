/*
 * Models a search response, an int code, a message, an int time and a DataBean, as a Parcelable
 * tree. DataBean groups one KeyWordsListBean with two typed lists of KeyWordsListNewBean and
 * HotGoodsBean. Every class writes its fields in writeToParcel and reads them in its Parcel
 * constructor in the same order, and each parent hands its nested objects to the child's CREATOR
 * or class loader. HotGoodsBean keeps one field out of the parcel, so that field is lost on a
 * round trip.
 */
package com.cyverel.module_home.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Search implements Parcelable {

    /**
     * Rebuilds a Search from a Parcel through the protected constructor; newArray only allocates
     * an array of null slots.
     */
    public static final Creator<Search> CREATOR = new Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel in) {
            return new Search(in);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };

    /**
     * code and time are ints, so both default to 0 when the no-arg constructor is used and never
     * set.
     */
    private int code;
    private String msg;
    private int time;
    private DataBean data;

    public Search() {
    }

    /**
     * Reads code, msg, time and data in the order writeToParcel writes them; a mismatch would
     * shift every later value.
     */
    protected Search(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        time = in.readInt();
        // Uses the DataBean class loader to resolve the class name stored by writeParcelable; a
        // null data reads back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * flags reach only the nested DataBean; the int and string writes ignore them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeInt(time);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Has only the protected Parcel constructor, so ordinary code outside this package obtains it
     * through CREATOR.
     */
    public static class DataBean implements Parcelable {

        private KeyWordsListBean keyWordsList;
        private List<KeyWordsListNewBean> keyWordsListNew;
        private List<HotGoodsBean> hotGoods;

        /**
         * Reads one parcelable then two typed lists, in the order writeToParcel writes them.
         */
        protected DataBean(Parcel in) {
            keyWordsList = in.readParcelable(KeyWordsListBean.class.getClassLoader());
            // Each list comes back null if null was written and empty if an empty list was
            // written.
            keyWordsListNew = in.createTypedArrayList(KeyWordsListNewBean.CREATOR);
            hotGoods = in.createTypedArrayList(HotGoodsBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public KeyWordsListBean getKeyWordsList() {
            return keyWordsList;
        }

        public void setKeyWordsList(KeyWordsListBean keyWordsList) {
            this.keyWordsList = keyWordsList;
        }

        public List<KeyWordsListNewBean> getKeyWordsListNew() {
            return keyWordsListNew;
        }

        public void setKeyWordsListNew(List<KeyWordsListNewBean> keyWordsListNew) {
            this.keyWordsListNew = keyWordsListNew;
        }

        public List<HotGoodsBean> getHotGoods() {
            return hotGoods;
        }

        public void setHotGoods(List<HotGoodsBean> hotGoods) {
            this.hotGoods = hotGoods;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the class name and then the contents of keyWordsList, or a null marker when
            // it is unset.
            dest.writeParcelable(keyWordsList, flags);
            dest.writeTypedList(keyWordsListNew);
            dest.writeTypedList(hotGoods);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Holds a default keyword plus a list of keyword strings; both are restored as null when
         * written as null.
         */
        public static class KeyWordsListBean implements Parcelable {

            private String defaultKeyword;
            private List<String> keywords;

            protected KeyWordsListBean(Parcel in) {
                defaultKeyword = in.readString();
                // Rebuilds the list with its elements in written order, null elements included.
                keywords = in.createStringArrayList();
            }

            public static final Creator<KeyWordsListBean> CREATOR = new Creator<KeyWordsListBean>() {
                @Override
                public KeyWordsListBean createFromParcel(Parcel in) {
                    return new KeyWordsListBean(in);
                }

                @Override
                public KeyWordsListBean[] newArray(int size) {
                    return new KeyWordsListBean[size];
                }
            };

            public String getDefaultKeyword() {
                return defaultKeyword;
            }

            public void setDefaultKeyword(String defaultKeyword) {
                this.defaultKeyword = defaultKeyword;
            }

            public List<String> getKeywords() {
                return keywords;
            }

            public void setKeywords(List<String> keywords) {
                this.keywords = keywords;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(defaultKeyword);
                // Writes the element count followed by each string, which is what
                // createStringArrayList expects.
                dest.writeStringList(keywords);
            }
        }

        /**
         * Ten string fields, including sizes and a position, all kept unparsed as strings.
         */
        public static class KeyWordsListNewBean implements Parcelable {

            private String jump_info;
            private String img;
            private String mark_img;
            private String jump_type;
            private String need_login;
            private String title;
            private String mark_position;
            private String mark_height;
            private String desc;
            private String mark_width;

            /**
             * Read order must match the ten writes in writeToParcel below.
             */
            protected KeyWordsListNewBean(Parcel in) {
                jump_info = in.readString();
                img = in.readString();
                mark_img = in.readString();
                jump_type = in.readString();
                need_login = in.readString();
                title = in.readString();
                mark_position = in.readString();
                mark_height = in.readString();
                desc = in.readString();
                mark_width = in.readString();
            }

            public static final Creator<KeyWordsListNewBean> CREATOR = new Creator<KeyWordsListNewBean>() {
                @Override
                public KeyWordsListNewBean createFromParcel(Parcel in) {
                    return new KeyWordsListNewBean(in);
                }

                @Override
                public KeyWordsListNewBean[] newArray(int size) {
                    return new KeyWordsListNewBean[size];
                }
            };

            public void setJump_info(String jump_info) {
                this.jump_info = jump_info;
            }

            public String getJump_info() {
                return jump_info;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg() {
                return img;
            }

            public void setMark_img(String mark_img) {
                this.mark_img = mark_img;
            }

            public String getMark_img() {
                return mark_img;
            }

            public void setJump_type(String jump_type) {
                this.jump_type = jump_type;
            }

            public String getJump_type() {
                return jump_type;
            }

            public void setNeed_login(String need_login) {
                this.need_login = need_login;
            }

            public String getNeed_login() {
                return need_login;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setMark_position(String mark_position) {
                this.mark_position = mark_position;
            }

            public String getMark_position() {
                return mark_position;
            }

            public void setMark_height(String mark_height) {
                this.mark_height = mark_height;
            }

            public String getMark_height() {
                return mark_height;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDesc() {
                return desc;
            }

            public void setMark_width(String mark_width) {
                this.mark_width = mark_width;
            }

            public String getMark_width() {
                return mark_width;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the ten strings in the order the Parcel constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(jump_info);
                dest.writeString(img);
                dest.writeString(mark_img);
                dest.writeString(jump_type);
                dest.writeString(need_login);
                dest.writeString(title);
                dest.writeString(mark_position);
                dest.writeString(mark_height);
                dest.writeString(desc);
                dest.writeString(mark_width);
            }
        }

        /**
         * Four of its five fields travel in the parcel: id, keywords, imgSrc and sort.
         */
        public static class HotGoodsBean implements Parcelable {

            private int id;
            private String keywords;
            private String imgSrc;
            private int sort;
            // Not written to the parcel
            private Object img_url;

            /**
             * img_url is never read here, so an unparceled copy has img_url null even if the
             * original had it set.
             */
            protected HotGoodsBean(Parcel in) {
                id = in.readInt();
                keywords = in.readString();
                imgSrc = in.readString();
                sort = in.readInt();
            }

            public static final Creator<HotGoodsBean> CREATOR = new Creator<HotGoodsBean>() {
                @Override
                public HotGoodsBean createFromParcel(Parcel in) {
                    return new HotGoodsBean(in);
                }

                @Override
                public HotGoodsBean[] newArray(int size) {
                    return new HotGoodsBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * Returns an untyped Object, so callers must check its runtime type before using it.
             */
            public Object getImg_url() {
                return img_url;
            }

            public void setImg_url(Object img_url) {
                this.img_url = img_url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes only the four parceled fields, in the same order as the constructor reads
             * them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(keywords);
                dest.writeString(imgSrc);
                dest.writeInt(sort);
            }
        }
    }
}
