package app.menu;

/** Menu of the devices that BaseMenuLayout.getMenuLayout sends here; their own item list is not in the app (TableMenuLayout). */
public class ListMenuLayout extends TableMenuLayout {
}
