package app.menu;

/** Menu layout for the shortcut menu of the bands for which UserPreferences.hasProtocolCShortcutMenu holds; their own item list is not in the app (TableMenuLayout). */
public class ProtocolC extends TableMenuLayout {
}
