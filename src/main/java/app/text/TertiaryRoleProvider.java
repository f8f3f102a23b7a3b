/*
 * A single shared instance supplies the component returned by StringTable.getTertiaryRole. Its get
 * delegates to Suppliers.unwrap on itself.
 */
package app.text;

import app.util.Providers;
import app.util.Suppliers;

public final class TertiaryRoleProvider implements Providers.SupplierSource {
  public static final TertiaryRoleProvider INSTANCE = new TertiaryRoleProvider();

  @Override
  public final app.component.Component getSupplier() {
    return StringTable.getTertiaryRole();
  }

  @Override
  public Object get() {
    return Suppliers.unwrap(this);
  }
}
