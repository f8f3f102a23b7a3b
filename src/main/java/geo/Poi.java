/*
 * Point of interest that can be passed between Android components as a Parcelable. The Parcel
 * constructor, which is the only constructor, reads poiId, location, title and address in the
 * exact order writeToParcel writes them. Any added or reordered field must change both methods
 * together, or values would be read into the wrong fields.
 */
package geo;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class Poi implements Parcelable {

    public static final Parcelable.Creator<Poi> CREATOR = new Parcelable.Creator<Poi>() {

        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };

    public String poiId;
    public Location location;
    public String title;
    public String address;

    public Poi(Parcel in) {
        this.poiId = in.readString();
        // Location is a nested Parcelable, so its class loader is given for unmarshalling.
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.title = in.readString();
        this.address = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "LekuPoi{" +
                "id='" + poiId + '\'' +
                ", location=" + location +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(poiId);
        dest.writeParcelable(location, flags);
        dest.writeString(title);
        dest.writeString(address);
    }
}
