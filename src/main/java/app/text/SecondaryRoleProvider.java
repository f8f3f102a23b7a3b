/*
 * A single shared instance supplies the component returned by StringTable.getSecondaryRole. Its
 * get delegates to Suppliers.unwrap on itself.
 */
package app.text;

import app.util.Providers;
import app.util.Suppliers;

public final class SecondaryRoleProvider implements Providers.SupplierSource {
  public static final SecondaryRoleProvider INSTANCE = new SecondaryRoleProvider();

  @Override
  public final app.component.Component getSupplier() {
    return StringTable.getSecondaryRole();
  }

  @Override
  public Object get() {
    return Suppliers.unwrap(this);
  }
}
