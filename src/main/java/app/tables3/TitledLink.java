/*
 * Gson-mapped pair of a title and a content string, with getters.
 */
package app.tables3;

import com.google.gson.annotations.SerializedName;

public class TitledLink {

    @SerializedName("t")
    public String title;

    @SerializedName("c")
    public String content;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

}
