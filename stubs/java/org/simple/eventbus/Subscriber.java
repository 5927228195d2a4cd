/*
 * Stand-in for AndroidEventBus's @Subscriber annotation (org.simple.eventbus), written for this
 * project because the library is not served by Maven Central. Marks a one-parameter method that
 * EventBus calls when an event is posted under the same tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

    String tag();
}
