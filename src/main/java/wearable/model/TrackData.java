/*
 * A Gson model holding one current Track and a list of Tracks. It starts disabled. Both fields
 * start as fresh objects, so a new instance returns non-null values from its getters.
 */
package wearable.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class TrackData extends  Switchable {

  @Expose
  public Track track = new Track();
    @Expose
  public ArrayList<Track> tracks = new ArrayList<Track>();

  public TrackData() {
    super(false);
  }

  public ArrayList<Track> getTracks() {
    return this.tracks;
  }

  public Track getTrack() {
    return this.track;
  }

  /**
   * This is an inner, non-static class, so each Track belongs to an enclosing TrackData; creating
   * one elsewhere needs an instance, as in data.new Track().
   */
  public class Track {
    /**
     * Under Gson's Expose filtering, detail and summary are read but never written, and only
     * trackId is written out.
     */
    @Expose(serialize=false) public String detail;
    @Expose(serialize=false) public String summary;
    @Expose
    public long trackId;

    public String getDetail() {
      return this.detail;
    }

    public String getSummary() {
      return this.summary;
    }

    public long getTrackId() {
      return this.trackId;
    }

    public void setDetail(String detail) {
      this.detail = detail;
    }

    public void setSummary(String summary) {
      this.summary = summary;
    }

    public void setTrackId(long trackId) {
      this.trackId = trackId;
    }

    @Override
    public String toString() {
      // Unset text fields print as null; e.g. trackId 7 with no detail or summary gives
      // {trackid='7', detail='null', summary='null'}.
      return "{trackid='" + this.trackId + "', detail='" + this.detail + "', summary='" + this.summary + "'}";
    }
  }
}
