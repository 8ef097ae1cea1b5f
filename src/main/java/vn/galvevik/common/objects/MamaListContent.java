/*
 * Holds a titled list of content entries that Gson binds to the JSON keys named in each
 * @SerializedName. Callers compare the type string against the TYPE_ constants, and each entry in
 * list is a ContentItem.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MamaListContent {

    /**
     * Values meant for comparison with type; nothing here enforces them, so any other string is
     * stored as is.
     */
    public final static String TYPE_LINK = "LINK";
    public final static String TYPE_LINK_IMAGE = "LINK_IMAGE";
    public final static String TYPE_YOUTUBE = "YOUTUBE";

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("list")
    private List<ContentItem> list;

    public List<ContentItem> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setList(List<ContentItem> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Non-static inner class, so every ContentItem holds a hidden reference to the MamaListContent
     * instance that created it.
     */
    public class ContentItem {

        /**
         * Declared as Object so it may hold any JSON value; callers must check its runtime type
         * before using it.
         */
        @SerializedName("tag")
        private Object tag;

        @SerializedName("title")
        private String title;

        @SerializedName("image")
        private String image;

        @SerializedName("description")
        private String description;

        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public Object getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
