package menu;

import app.menu.TableMenuLayout;

/** Menu of the devices that MenuOrderActivity sends here; their own item list is not in the app (TableMenuLayout). */
public class MiliYorkShortcutLayout extends TableMenuLayout {
}
