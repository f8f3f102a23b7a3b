package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mc.mibandlite1.R;

import org.osmdroid.views.MapView;

import app.events.GestureListener;
import app.geo.Point;
import app.haptics.Vibrate;
import app.overlay.MapOverlay;
import app.tiles.TileSources;

public class MapFragment extends Fragment {
    public MapView mapView;
    public MapListener listener;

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
        mapView2.setTileSource(TileSources.DEFAULT);
        this.mapView.setMultiTouchControls(true);
        MapOverlay overlay = new MapOverlay(new GestureListener() {
            @Override
            public boolean onSingleTap(Point point) { return false; }

            @Override
            public boolean onLongPress(Point point) {
                Vibrate.vibrate(MapFragment.getMapViewOf(MapFragment.this));
                return true;
            }
        });
        this.mapView.getOverlays().add(0, overlay);
        MapListener listener2 = this.listener;
        if (listener2 != null) {
            listener2.onMapReady();
        }
        return inflate;
    }

    public void setListener(MapListener listener2) {
        this.listener = listener2;
    }
}
