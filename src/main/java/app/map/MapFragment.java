/*
 * Fragment that inflates a MapView with the default tile source and multi-touch, then adds an
 * event overlay that reacts to long presses and notifies a MapListener. Each onCreateView builds a
 * new view, so mapView holds the latest one, and it stays null until the first call.
 */
package app.map;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mc.mibandlite1.R;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;

public class MapFragment extends Fragment {

    /** Told once the map view has been created and set up. */
    public interface MapListener {
        void onMapReady();
    }

    public MapView mapView;
    public MapListener listener;

    /**
     * Static accessor through which the anonymous receiver reaches mapView of the enclosing
     * fragment.
     */
    public static MapView getMapViewOf(MapFragment mapFragment) {
        return mapFragment.mapView;
    }

    public static MapFragment newInstance() {
        MapFragment mapFragment = new MapFragment();
        mapFragment.setArguments(new Bundle());
        return mapFragment;
    }

    public MapView getMapView() {
        return this.mapView;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_omap, viewGroup, false);
        MapView mapView2 = (MapView) inflate.findViewById(R.id.mapview);
        this.mapView = mapView2;
        mapView2.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE);
        this.mapView.setMultiTouchControls(true);
        // A long press on the map gives haptic feedback; single taps are left to other overlays.
        MapEventsOverlay overlay = new MapEventsOverlay(new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint point) { return false; }

            @Override
            public boolean longPressHelper(GeoPoint point) {
                MapFragment.getMapViewOf(MapFragment.this).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // Returning true marks the long press as handled.
                return true;
            }
        });
        // Added at index 0 of the overlay list, ahead of any overlays already there.
        this.mapView.getOverlays().add(0, overlay);
        MapListener listener2 = this.listener;
        // The listener is read only here, so it must be set before the view is created; a listener
        // set later is not told about this view.
        if (listener2 != null) {
            listener2.onMapReady();
        }
        return inflate;
    }

    public void setListener(MapListener listener2) {
        this.listener = listener2;
    }
}
