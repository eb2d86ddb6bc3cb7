/*
 * REPLACEMENT for Realm Java's io.realm.annotations.PrimaryKey (see io/realm/Realm.java): marks the
 * field by which copyToRealmOrUpdate finds the stored object to replace.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
