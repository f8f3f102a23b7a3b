/*
 * Holds search results and a long time value as one Serializable graph. Each getter replaces a
 * null field with an empty list or string and stores it, so callers never get null.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResults implements Serializable {

    public long time;

    public List<SearchResult> results;

    public List<SearchResult> getResults() {
        if (results==null){
            results = new ArrayList<>();
        }
        return results;
    }

    /**
     * Non-static, so each result references its enclosing SearchResults and is serialized along
     * with it.
     */
    public class SearchResult implements Serializable {
        public String link;
        public String title;
        public String text;

        public String getLink(){
            if (link==null){
                link = "";
            }
            return link;
        }

        public String getText(){
            if (text==null){
                text = "";
            }
            return text;
        }

        public String getTitle(){
            if (title==null){
                title = "";
            }
            return title;
        }
    }
}
