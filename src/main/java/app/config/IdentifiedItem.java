/*
 * Items compare equal when their getKey values match; any other object falls back to Object
 * identity.
 */
package app.config;

public abstract class IdentifiedItem {
    public abstract int getKey();

    public boolean equals(Object obj) {
        if (!(obj instanceof IdentifiedItem))
            return super.equals(obj);
        return (this.getKey() == ((IdentifiedItem) obj).getKey());
    }
}
