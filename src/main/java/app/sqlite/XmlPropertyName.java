/*
 * A property name qualified by a namespace, with value equality over both parts. Either part may
 * be null. equals and hashCode both allow this, so instances work as keys in hashed sets and maps.
 */
package app.sqlite;

import app.tasks.DialogHelper;

import T2.i;

public final class XmlPropertyName {
    public final String namespace;
    public final String name;

    public XmlPropertyName(String string, String string2) {
        this.namespace = string;
        this.name = string2;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            XmlPropertyName xmlPropertyName;
            if (object instanceof XmlPropertyName) {
                xmlPropertyName = (XmlPropertyName)object;
                // Both parts are compared with a null-aware comparison, so two instances with null
                // namespaces and equal names are equal.
                if (i.a(this.namespace, xmlPropertyName.namespace) && i.a(this.name, xmlPropertyName.name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Like equals, this accepts a null namespace or name.
        return (this.namespace == null ? 0 : this.namespace.hashCode()) * 31 + (this.name == null ? 0 : this.name.hashCode());
    }

    @Override
    public final String toString() {
        // Produces text that starts with "Property(namespace=" and includes the namespace and the
        // name.
        return DialogHelper.finish(new StringBuilder("Property(namespace=").append(this.namespace).append(", name="), this.name, ")");
    }
}
