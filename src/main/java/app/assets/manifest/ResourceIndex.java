/*
 * Holds a resource manifest mapped by Gson from short JSON keys: a version, a size, a list of
 * items and a list of MD5 strings. The list getters and the id lookup replace a null list with an
 * empty one, and hasItem simply asks findItemById whether it finds anything.
 */
package app.assets.manifest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourceIndex implements Serializable {

    @SerializedName("v")
    private  int version;

    @SerializedName("d")
    private  int size;

    @SerializedName("i")
    private List<ResourceItem> items;

    @SerializedName("md5")
    private List<String> md5Hashes;


    public int getSize() {
        return size;
    }

    /**
     * Linear scan that returns the first item with a matching itemId, or null when there is no
     * match or the list is empty. Later duplicates of an id are never returned.
     */
    public ResourceItem findItemById(int id){
        if(items==null) items=new ArrayList<>();
        for(ResourceItem item:items){
            if(item.itemId==id) return item;
        }
        return null;
    }

    public List<ResourceItem> getItems() {
        if(items==null) items=new ArrayList<>();
        return items;
    }

    public List<String> getMd5Hashes() {
        if(md5Hashes==null) md5Hashes=new ArrayList<>();
        return md5Hashes;
    }

    public int getVersion() {
        return version;
    }

    public boolean hasItem(int id) {
        return findItemById(id)!=null;
    }
}
