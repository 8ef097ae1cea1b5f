/*
 * Maps one place-prediction entry whose JSON keys description, place_id and structured_formatting
 * are bound by Gson. The nested main_text sits inside StructuredFormatting.
 */
package vn.galvevik.common.objects;

import com.google.gson.annotations.SerializedName;

public class PredictionData {
    @SerializedName("description")
    private String description;

    @SerializedName("place_id")
    private String place_id;

    @SerializedName("structured_formatting")
    private StructuredFormatting structured_formatting;

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing PredictionData;
     * main_text has package access, so code in this package can read it without the getter.
     */
    public class StructuredFormatting {
        @SerializedName("main_text")
        String main_text;

        public String getMain_text() {
            return main_text;
        }

        public void setMain_text(String main_text) {
            this.main_text = main_text;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getPlace_id() {
        return place_id;
    }

    public StructuredFormatting getStructured_formatting() {
        return structured_formatting;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public void setStructured_formatting(StructuredFormatting structured_formatting) {
        this.structured_formatting = structured_formatting;
    }
}
