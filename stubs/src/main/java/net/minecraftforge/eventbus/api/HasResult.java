// Stand-in for Forge's net.minecraftforge.eventbus.api.HasResult: marks an event class (and its subclasses) as carrying a result.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an event class, and through inheritance its subclasses, as carrying an {@link Event.Result}. */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HasResult {
}
