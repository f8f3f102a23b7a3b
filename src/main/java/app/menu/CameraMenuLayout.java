package app.menu;

/** Menu layout for the main menu of the Amazfit Cor in BandSettingsActivity; their own item list is not in the app (TableMenuLayout). */
public class CameraMenuLayout extends TableMenuLayout {
}
