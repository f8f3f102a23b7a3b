/*
 * A single shared instance supplies the component returned by StringTable.getPrimaryRole. Its get
 * delegates to Suppliers.unwrap on itself.
 */
package app.text;

import app.util.Providers;
import app.util.Suppliers;

public final class PrimaryRoleProvider implements Providers.SupplierSource {
  public static final PrimaryRoleProvider INSTANCE = new PrimaryRoleProvider();

  @Override
  public final app.component.Component getSupplier() {
    return StringTable.getPrimaryRole();
  }

  @Override
  public Object get() {
    return Suppliers.unwrap(this);
  }
}
